/*
 * Changes tiles on the current map to one byte value, either everywhere or inside an area. setArgs
 * records 1, 3 or 5 options read, and execute picks the change overload from that count.
 */
package bribevex.commandline.optionsresults;

import commandLineParser.OptionResult;

import bribevex.ELMap;
import bribevex.commandline.ELMapSingleton;

public class TileOptionResult extends OptionResult {
	private int x1=0,x2=0,y1=0,y2=0;
	private byte tile;
	@Override
	public void execute() {
		ELMap map=ELMapSingleton.getSingleton().getMap();
		
		switch (optionsRead) {
		case 1: map.getTiles().change(tile);break;
		// One corner makes the area start at the origin, and the ranged calls pass an extra true
		// argument that the whole-map call does not.
		case 3: map.getTiles().change(tile, 0, 0, x1, y1,true);break;
		case 5: map.getTiles().change(tile,x1, y1, x2, y2,true);break;
		}
		
	}

	@Override
	public int getOptionsRead() {
		return optionsRead;
	}

	@Override
	public void setArgs(Object[] result) {
		tile=(byte) result[0];
		optionsRead=1;
		if(result[1] != null){
			x1=(int) result[1];
			y1=(int) result[2];
			optionsRead=3;
			if(result[3]!=null){
				x2=(int) result[3];
				y2=(int) result[4];
				optionsRead=5;
			}
		}
	}

}
