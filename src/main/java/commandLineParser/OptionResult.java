/*
 * Base for option handlers that receive parsed values and then act.
 */
package commandLineParser;

public abstract class OptionResult {
	protected int optionsRead;

	public abstract void execute();

	public abstract int getOptionsRead();

	public abstract void setArgs(Object[] result);

}
