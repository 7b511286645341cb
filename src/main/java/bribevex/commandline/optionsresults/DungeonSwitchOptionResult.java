/*
 * Sets the current map's dungeon flag from an optional y or n character. setArgs records one
 * option read only when a character is present, and execute checks that count together with the
 * character.
 */
package bribevex.commandline.optionsresults;

import commandLineParser.OptionResult;

import bribevex.commandline.ELMapSingleton;

public class DungeonSwitchOptionResult extends OptionResult {
	private char yn;
	@Override
	public void execute() {
		// Any character other than y or n reaches the final branch and throws.
		if(optionsRead == 1 && yn=='y'){
			ELMapSingleton.getSingleton().getMap().setDungeon(true);
		}else if(optionsRead==0 || yn == 'n'){
			// no argument switches dungeon on, 'n' switches it off
			ELMapSingleton.getSingleton().getMap().setDungeon(optionsRead==0);
		}else{
			throw new UnsupportedOperationException("isdungeon doesn't accept this :"+yn);
		}
	}

	@Override
	public int getOptionsRead() {
		return optionsRead;
	}

	@Override
	public void setArgs(Object[] result) {
		if(result[0]!=null){
			yn = (char) result[0];
			optionsRead = 1;
		}
	}

}
