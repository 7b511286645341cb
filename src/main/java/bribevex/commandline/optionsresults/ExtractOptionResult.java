package bribevex.commandline.optionsresults;

import commandLineParser.OptionResult;

import bribevex.commandline.ELMapSingleton;

public class ExtractOptionResult extends OptionResult {
	private int x1=0,x2=0,y1=0,y2=0;

	@Override
	public void execute() {

		// Without a second pair (two arguments read) the area runs from the origin to (x1,y1).
		// The extracted map replaces the current one.
		ELMapSingleton.getSingleton().setMap((optionsRead==4)?
				ELMapSingleton.getSingleton().getMap().extract(x1, y1, x2, y2):
					ELMapSingleton.getSingleton().getMap().extract(0, 0, x1, y1));

	}

	@Override
	public int getOptionsRead() {
		return optionsRead;
	}

	@Override
	public void setArgs(Object[] result) {
		x1=(int) result[0];
		y1=(int) result[1];
		optionsRead=2;
		if(result[2]!=null){
			x2=(int) result[2];
			y2=(int) result[3];
			optionsRead=4;
		}

	}

}
