/*
 * Copies a region of the current map, covering all layers or only one. setArgs reads eight int
 * coordinates and an optional layer word, recording 8 or 9 options read. execute passes the eight
 * values, in the same order, to the copy method of the chosen layer.
 */
package bribevex.commandline.optionsresults;

import commandLineParser.OptionResult;

import bribevex.ELMap;
import bribevex.commandline.ELMapSingleton;

public class CopyOptionResult  extends OptionResult{
	private int x1=0,x2=0,y1=0,y2=0,x3=0,x4=0,y3=0,y4=0;
	private String copy;
	@Override
	public void execute() {
		ELMap map=ELMapSingleton.getSingleton().getMap();
		// Without a layer word, the whole map is copied, exactly as when the word all is given.
		if(optionsRead==8){
			map.copy(x1, y1, x2, y2, x3, y3, x4, y4);
		}else if("all".equals(copy)){
			map.copy(x1, y1, x2, y2, x3, y3, x4, y4);
		}else if("2d".equals(copy)){
			map.copyObjects2D(x1, y1, x2, y2, x3, y3, x4, y4);
		}else if("3d".equals(copy)){
			map.copyObjects3D(x1, y1, x2, y2, x3, y3, x4, y4);
		}else if("height".equals(copy)){
			map.getHeights().copy(x1, y1, x2, y2, x3, y3, x4, y4);
		}else if("tile".equals(copy)){
			// Among the layer copies here, only the tile copy takes an extra true argument.
			map.getTiles().copy(x1, y1, x2, y2, x3, y3, x4, y4,true);
		}else if("particles".equals(copy)){
			map.copyParticles(x1, y1, x2, y2, x3, y3, x4, y4);
		}else if("lights".equals(copy)){
			map.copyLights(x1, y1, x2, y2, x3, y3, x4, y4);
		}else{
			throw new UnsupportedOperationException("move doesn't accept this :"+copy);
		}
	}

	@Override
	public int getOptionsRead() {
		return optionsRead;
	}

	@Override
	public void setArgs(Object[] result) {
		x1=(int) result[0];
		y1=(int) result[1];
		x2=(int) result[2];
		y2=(int) result[3];
		x3=(int) result[4];
		y3=(int) result[5];
		x4=(int) result[6];
		y4=(int) result[7];
		optionsRead=8;
		if(result[8]!=null){
			copy=(String) result[8];
			optionsRead=9;
		}
		
	}

}
