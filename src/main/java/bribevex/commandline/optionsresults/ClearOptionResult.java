/*
 * Clears one layer of the current map, chosen by a selector word, either across the whole map or
 * inside an area. setArgs stores the selector and up to two corner points, recording 1, 3 or 5
 * options read. execute then maps the selector to that layer's clear calls and uses optionsRead to
 * choose the overload.
 */
package bribevex.commandline.optionsresults;

import commandLineParser.OptionResult;

import bribevex.ELMap;
import bribevex.commandline.ELMapSingleton;

public class ClearOptionResult extends OptionResult {
	private int x1=0,x2=0,y1=0,y2=0;
	private String clear;
	@Override
	public void execute() {
		ELMap map=ELMapSingleton.getSingleton().getMap();

		// A selector outside the listed words is rejected only here, when execute runs, not when
		// setArgs stores the arguments.
		if("all".equals(clear)){
			switch (optionsRead) {
			case 1: map.clear();break;
			// One corner means the area runs from the origin: the arguments all, 5 and 7 call
			// clear(0, 0, 5, 7).
			case 3: map.clear(0, 0, x1, y1);break;
			case 5: map.clear(x1, y1, x2, y2);break;
			}
		}else if("2d".equals(clear)){
			switch (optionsRead) {
			case 1: map.clear2D();break;
			case 3: map.clear2D(0, 0, x1, y1);break;
			case 5: map.clear2D(x1, y1, x2, y2);break;
			}
		}else if("3d".equals(clear)){
			switch (optionsRead) {
			case 1: map.clear3D();break;
			case 3: map.clear3D(0, 0, x1, y1);break;
			case 5: map.clear3D(x1, y1, x2, y2);break;
			}
		}else if("height".equals(clear)){
			switch (optionsRead) {
			case 1: map.getHeights().clear();break;
			case 3: map.getHeights().clear(0, 0, x1, y1);break;
			case 5: map.getHeights().clear(x1, y1, x2, y2);break;
			}
		}else if("tile".equals(clear)){
			switch (optionsRead) {
			case 1: map.getTiles().clear();break;
			// The tile layer's ranged clears take an extra true argument that its whole-layer
			// clear does not.
			case 3: map.getTiles().clear(0, 0, x1, y1,true);break;
			case 5: map.getTiles().clear(x1, y1, x2, y2,true);break;
			}
		}else if("particles".equals(clear)){
			switch (optionsRead) {
			case 1: map.clearParticles();break;
			case 3: map.clearParticles(0, 0, x1, y1);break;
			case 5: map.clearParticles(x1, y1, x2, y2);break;
			}
		}else if("lights".equals(clear)){
			switch (optionsRead) {
			case 1: map.clearLights();break;
			case 3: map.clearLights(0, 0, x1, y1);break;
			case 5: map.clearLights(x1, y1, x2, y2);break;
			}
		}else{
			throw new UnsupportedOperationException("clear doesn't accept this :"+clear);
		}

	}

	@Override
	public int getOptionsRead() {
		return optionsRead;
	}

	@Override
	public void setArgs(Object[] result) {
		clear=(String) result[0];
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
