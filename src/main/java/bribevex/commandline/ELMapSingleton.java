/*
 * Keeps the one map being edited, together with the chosen output file name, in a static instance
 * reached through getSingleton. Both create overloads build it only on the first call and ignore
 * later calls, although setMap can still replace the map.
 */
package bribevex.commandline;

import bribevex.ELMap;

import java.io.IOException;

public class ELMapSingleton
{
	/**
	 * Stays null until create runs, so getSingleton returns null before then.
	 */
	private static ELMapSingleton singleton=null;
	private  ELMap map;
	private ELMapSingleton(String mapname) throws IOException
	{
		this.map=new ELMap(mapname);
	}
	private ELMapSingleton(ELMap map)
	{
		this.map=map;
	}
	
	public static void create(String mapname) throws IOException
	{
		if(singleton==null)
			singleton=new ELMapSingleton(mapname);
	}
	
	public static void create(ELMap map)
	{
		if(singleton==null)
			singleton=new ELMapSingleton(map);
	}
	
	public static ELMapSingleton getSingleton()
	{
		return singleton;
	}
	private String outputfile=null;
	
	public String getOutputfile() {
		return outputfile;
	}
	public void setOutputfile(String outputfile) {
		this.outputfile = outputfile;
	}
	public ELMap getMap() {
		return map;
	}
	public void setMap(ELMap map) {
		this.map = map;
	}
	
}
