/*
 * Clears 2D objects matching a name from the current map, everywhere or inside an area. setArgs
 * records 1, 3 or 5 options read, and execute uses that count to pick the clear2D overload, so it
 * must run after setArgs.
 */
package bribevex.commandline.optionsresults;

import commandLineParser.OptionResult;

import bribevex.ELMap;
import bribevex.commandline.ELMapSingleton;

public class Clear2DOptionResult extends OptionResult {
	private int x1=0,x2=0,y1=0,y2=0;
	private String name;
	@Override
	public void execute() {
		ELMap map=ELMapSingleton.getSingleton().getMap();
		
		// With one corner given, the area starts at the origin: a name followed by 10 and 20 calls
		// clear2D(name, 0, 0, 10, 20).
		switch (optionsRead) {
		case 1: map.clear2D(name);break;
		case 3: map.clear2D(name, 0, 0, x1, y1);break;
		case 5: map.clear2D(name,x1, y1, x2, y2);break;
		}
		
	}

	@Override
	public int getOptionsRead() {
		return optionsRead;
	}

	@Override
	public void setArgs(Object[] result) {
		name=(String) result[0];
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
