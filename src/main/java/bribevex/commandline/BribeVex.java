/*
 * Command-line entry point that edits one map. It registers fifteen options with an
 * OrderedOptionParser, each bound to its own OptionResult handler object, and then runs the parser
 * over the arguments. main itself never loads or changes the map; after parsing it only reads
 * ELMapSingleton. It writes the map to the output file stored there, or to out.elm when none was
 * set. Nothing is written if no map was created during parsing.
 */
package bribevex.commandline;

import commandLineParser.Option;
import commandLineParser.OrderedOptionParser;

import bribevex.commandline.optionsresults.AmbientLightOptionResult;
import bribevex.commandline.optionsresults.Clear2DOptionResult;
import bribevex.commandline.optionsresults.Clear3DOptionResult;
import bribevex.commandline.optionsresults.ClearOptionResult;
import bribevex.commandline.optionsresults.ClearParticlesOptionResult;
import bribevex.commandline.optionsresults.CopyOptionResult;
import bribevex.commandline.optionsresults.DungeonSwitchOptionResult;
import bribevex.commandline.optionsresults.ExtractOptionResult;
import bribevex.commandline.optionsresults.HeightOptionResult;
import bribevex.commandline.optionsresults.InputFileOptionResult;
import bribevex.commandline.optionsresults.MaxHeightOptionResult;
import bribevex.commandline.optionsresults.MinHeightOptionResult;
import bribevex.commandline.optionsresults.NewMapOptionResult;
import bribevex.commandline.optionsresults.OutputFileOptionResult;
import bribevex.commandline.optionsresults.TileOptionResult;

import java.io.IOException;

public class BribeVex
{
	/**
	 * A relative name, so without --output the file is written to the current working directory.
	 */
	private static String defaultOutputFile="out.elm";
	public static void main(String[] args)
	{
		OrderedOptionParser op=new OrderedOptionParser();

		// Option arguments in order are the numeric id, long name, short name (null when there is
		// none), value type, optional flag, result handler and help text.
		Option ifop=new Option(
				0, 						 //id
				"input", 									//nom de l'option
				"i", 										//representation courte
				String.class, 								//type 
				false, 										
				new InputFileOptionResult(),
				"-i inputmap.elm, --input inputmap.elm\n" +
				"read and load the specified map");
		
		Option ofop=new Option(
				1, 						 //id
				"output", 									//nom de l'option
				"o", 										//representation courte
				String.class, 								//type 
				false, 										
				new OutputFileOptionResult(),
				"-o outputmap.elm, --output outputmap.elm\n" +
				"the name who the file was saved, if it's not specified, out.elm in the current directory was used");
		
		// Multi-value options pass parallel arrays, where types[k] and optional[k] describe the
		// k-th value; here x1 y1 are flagged required and x2 y2 optional, matching the help text.
		Class extractTypes[]=new Class[]	{Integer.class, Integer.class, Integer.class, Integer.class};
		boolean extractOptional[]=new boolean[]	{false, false, true, true};
		Option exop=new Option(
				2, 						 //id
				"extract", 									//nom de l'option
				null, 										//representation courte
				extractTypes, 								//type 
				extractOptional, 										
				new ExtractOptionResult(),
				"--extract x1 y1[ x2 y2]\n" +
				"extract a part of the specified map et became the map was used to perform others change");
		
		// The first value picks what to clear from the list in the help text, and all four
		// coordinates are flagged optional.
		Class clearTypes[]=new Class[]	{String.class, Integer.class, Integer.class, Integer.class, Integer.class};
		boolean clearOptional[]=new boolean[]	{false, true, true, true, true};
		Option clop=new Option(
				3, 						 //id
				"clear", 									//nom de l'option
				null, 										//representation courte
				clearTypes, 								//type 
				clearOptional, 										
				new ClearOptionResult(),
				"--clear all|lights|2d|3d|height|particles|tile [x1 y1[x2 y2]]\n" +
				"erase a part of the map for the specified type");
		
		Class clear2dTypes[]=new Class[]	{String.class, Integer.class, Integer.class, Integer.class, Integer.class};
		boolean clear2dOptional[]=new boolean[]	{false, true, true, true, true};
		Option clop2d=new Option(
				4, 						 //id
				"clear2d", 									//nom de l'option
				null, 										//representation courte
				clear2dTypes, 								//type 
				clear2dOptional, 										
				new Clear2DOptionResult(),
				"--clear2d name[ x1 y1[ x2 y2]] \n" +
				"erase 2d objects where the name exactly match, including the path used by the game (don't forget \"./\")");
		
		Class clear3dTypes[]=new Class[]	{String.class, Integer.class, Integer.class, Integer.class, Integer.class};
		boolean clear3dOptional[]=new boolean[]	{false, true, true, true, true};
		Option clop3d=new Option(
				5, 						 //id
				"clear3d", 									//nom de l'option
				null, 										//representation courte
				clear3dTypes, 								//type 
				clear3dOptional, 										
				new Clear3DOptionResult(),
				"--clear3d name[ x1 y1[ x2 y2]]\n" +
				"erase 3d objects where the name exactly match, including the path used by the game (don't forget \"./\")");
		
		Class clearParticlesTypes[]=new Class[]	{String.class, Integer.class, Integer.class, Integer.class, Integer.class};
		boolean clearParticlesOptional[]=new boolean[]	{false, true, true, true, true};
		Option cloppart=new Option(
				6, 						 //id
				"clearparticles", 									//nom de l'option
				null, 										//representation courte
				clearParticlesTypes, 								//type 
				clearParticlesOptional, 										
				new ClearParticlesOptionResult(),
				"--clearparticles name[ x1 y1[ x2 y2]]\n" +
				"erase particles where the name exactly match, including the path used by the game (don't forget \"./\")");
		
		// The fill value is declared as Byte, as it also is for height, minheight and maxheight.
		Class tileTypes[]=new Class[]	{Byte.class, Integer.class, Integer.class, Integer.class, Integer.class};
		boolean tileOptional[]=new boolean[]	{false, true, true, true, true};
		Option tileop=new Option(
				7, 						 //id
				"tile", 									//nom de l'option
				null, 										//representation courte
				tileTypes, 								//type 
				tileOptional, 										
				new TileOptionResult(),
				"--tile byte[ x1 y1[ x2 y2]]\n" +
				"set the map or the specified area to the specified tile");
		
		Class heightTypes[]=new Class[] {Byte.class, Integer.class, Integer.class, Integer.class, Integer.class};
		boolean heightOptional[]=new boolean[]	{false, true, true, true, true};
		Option heightop=new Option(
				8, 						 //id
				"height", 									//nom de l'option
				null, 										//representation courte
				heightTypes, 								//type 
				heightOptional, 										
				new HeightOptionResult(),
				"--height byte[ x1 y1[ x2 y2]]\n" +
				"set the map or the specified area to the specified height\n" +
				"see ELMapFormat.txt(french) to know how to calcul the height");
		
		// A single value with its flag set to true, matching the help text where y|n may be left
		// out.
		Option dungop=new Option(
				9, 					//id
				"isdungeon",								//nom de l'option
				null,										//representation courte
				Character.class,							//type
				true,										
				new DungeonSwitchOptionResult(),
				"--isdungeon[ y|n]\n" +
				"set if the map is a dungeon, default yes;");
		
		// new boolean[3] is all false, the flag value the other options use for required values,
		// so r, g and b are all declared required.
		Option lightop=new Option(
				10, 					//id
				"ambientlight", 							//nom de l'option
				null,										//representation courte
				new Class[] {Float.class, Float.class, Float.class},//type
				new boolean[3],								
				new AmbientLightOptionResult(),
				"--ambientlight r g b\n" +
				"set the ambient light in the map in r g b opengl method (with float from 0 to 1)");
		
		// Ids run from 0 to 14, one per option.
		Option newop=new Option(
				11, 						 //id
				"newmap", 									//nom de l'option
				"n", 										//representation courte
				Integer.class, 								//type 
				false, 										
				new NewMapOptionResult(),
				"--newmap SIZE\n" +
				"create a new square map of size SIZE with tile 0 everywhere and height 0m");
		
		// The eight coordinates are two corners of the source followed by two corners of the
		// destination; only the trailing type name is flagged optional.
		Option copop=new Option(
				12, 						 //id
				"copy", 									//nom de l'option
				null, 										//representation courte
				new Class[] {Integer.class, Integer.class, Integer.class, Integer.class,
							 Integer.class, Integer.class, Integer.class, Integer.class,
							 String.class}, 					//types
				new boolean[]{false, false, false, false, false, false, false, false, true},
				new CopyOptionResult(),
				"--copy x1 y1 x2 y2 x3 y3 x4 y4 [all|lights|2d|3d|height|particles]\n" +
				"copy a part of the map in another area, areas must have same size\n" +
				"copy the type of object you want, default all, only one in the same command\n" +
				"before the copy, the destination area was erased");
		
		Option minheightop=new Option(//permet de fixer une simple hauteur minimale par exemple == y min
				13, 						 //id
				"minheight", 								//nom de l'option
				null, 										//representation courte
				new Class[] {Byte.class, Integer.class, Integer.class, Integer.class, Integer.class}, 					//types
				new boolean[]{false, true, true, true, true},
				new MinHeightOptionResult(),
				"--minheight byte[ x1 y1[ x2 y2]]\n" +
				"set all the height case under the height to this\n" +
				"unwalkable case wasn't modified");
		
		Option maxheightop=new Option(
				14, 						 //id
				"maxheight", 								//nom de l'option
				null, 										//representation courte
				new Class[] {Byte.class, Integer.class, Integer.class, Integer.class, Integer.class}, 					//types
				new boolean[]{false, true, true, true, true},
				new MaxHeightOptionResult(),
				"--maxheight byte[ x1 y1[ x2 y2]]\n" +
				"set all the height case over the height to this");
		
		// Every option built above is registered here, in id order.
		op.addOption(ifop);
		op.addOption(ofop);
		op.addOption(exop);
		op.addOption(clop);
		op.addOption(clop2d);
		op.addOption(clop3d);
		op.addOption(cloppart);
		op.addOption(tileop);
		op.addOption(heightop);
		op.addOption(dungop);
		op.addOption(lightop);
		op.addOption(newop);
		op.addOption(copop);
		op.addOption(minheightop);
		op.addOption(maxheightop);
		
		try {
			// A parse failure is only printed, so control still reaches the save step with
			// whatever map state parsing left.
			op.parse(args);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			// Null means nothing during parsing called ELMapSingleton.create, so there is no map
			// to write.
			if(ELMapSingleton.getSingleton()!=null)
			{
				// An output file set during parsing takes precedence; otherwise defaultOutputFile
				// is used.
				if(ELMapSingleton.getSingleton().getOutputfile()!=null)
					ELMapSingleton.getSingleton().getMap().save(ELMapSingleton.getSingleton().getOutputfile());
				else
					ELMapSingleton.getSingleton().getMap().save(defaultOutputFile);
			}
		} catch (IOException e) {
			// An output file that can't be opened or written is reported here.
			e.printStackTrace();
		}

	}
}
