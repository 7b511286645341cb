/*
 * Describes one command-line option: its long and short names, the types of the values that follow
 * it, which of those values may be missing, and the OptionResult that receives them. parse builds
 * one object per declared type from the strings after the option and passes them to the result
 * with setArgs. It returns that same result instance on every call.
 */
package commandLineParser;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class Option {
	protected String longname;
	protected String shortname;
	protected Class<?>[] typeofargs;
	protected boolean[] optionnal;
	protected int optionId;
	protected OptionResult result;
	protected String help;

	public Option(int optionId,String longname,String shortname,Class<?> typeofargs, boolean optionnal, OptionResult result,String help){
		this(optionId,longname,shortname,new Class<?>[]{typeofargs}, new boolean[]{optionnal}, result,help);
	}

	public Option(int optionId,String longname,String shortname,Class<?>[] typeofargs, boolean[] optionnal, OptionResult result,String help){
		this.optionId=optionId;
		this.longname=longname;
		this.shortname=shortname;
		this.typeofargs=typeofargs;
		this.optionnal=optionnal;
		this.result=result;
		this.help=help;
		// Walks the flags to require that optional values come last: {false, true, true} passes,
		// while {true, false} throws once a required value follows an optional one.
		boolean etat=false;
		//verify basic argument
		if(typeofargs!=null&&result!=null){
			//verify optionality
			for(int i=0;i<optionnal.length;i++){
				if(etat&&!optionnal[i])
					throw new UnsupportedOperationException("error in optionality");
				etat=optionnal[i];
			}
			//verify lenth
			if(optionnal.length!=typeofargs.length)
				throw new UnsupportedOperationException("error in length of args");
		}
	}

	/**
	 * @return the longname
	 */
	public String getLongname() {
		return longname;
	}
	/**
	 * @param longname the longname to set
	 */
	public void setLongname(String longname) {
		this.longname = longname;
	}
	/**
	 * @return the shortname
	 */
	public String getShortname() {
		return shortname;
	}
	/**
	 * @param shortname the shortname to set
	 */
	public void setShortname(String shortname) {
		this.shortname = shortname;
	}

	public OptionResult parse(String[] args, int offset) throws NoSuchMethodException, InvocationTargetException, InstantiationException, IllegalAccessException{
		try {
			// With no declared types, no values are read and setArgs is not called.
			if(typeofargs==null);//do nothing
			else{

				Object[] robj=new Object[typeofargs.length];
				for(int i=0;i<robj.length;i++){
					try{
						// Each type needs a constructor taking one String, and argument i is read
						// from args[offset+i]. A Character, which has none, is one letter.
						if(typeofargs[i]==Character.class&&args[i+offset].length()==1)
							robj[i]=args[i+offset].charAt(0);
						else{
							// Builds the value from its String constructor, so Integer.class turns
							// "12" into 12; a parse failure reaches the catches below as
							// InvocationTargetException.
							Constructor<?> c = typeofargs[i].getDeclaredConstructor(String.class);
							robj[i]=c.newInstance(args[i+offset]);
						}
					}catch(SecurityException e){//c not accessible
						throw e;
					} catch (IllegalArgumentException e) {
						if(optionnal[i])
							robj[i]=null;
						else throw e;
					} catch (NoSuchMethodException e) {
						if(optionnal[i])
							robj[i]=null;
						else throw e;
					} catch (InvocationTargetException e) {
						if(optionnal[i])
							robj[i]=null;
						else throw e;
					} catch (InstantiationException e) {
						if(optionnal[i])
							robj[i]=null;
						else throw e;
					} catch (IllegalAccessException iae){
						if(optionnal[i])
							robj[i]=null;
						else throw iae;
					}catch(ArrayIndexOutOfBoundsException e){
						// Running past the end of args leaves a missing optional value as null; a
						// missing required value throws.
						if(optionnal[i])
							robj[i]=null;
						else throw e;
					}
				}
				// How many strings the caller skips afterwards is left to the result's
				// getOptionsRead, not to how many values were filled here.
				result.setArgs(robj);
			}
		} catch (InstantiationException | IllegalAccessException e) {
			throw e;
		}
		return result;
	}

	/**
	 * @return the optionId
	 */
	public int getOptionId() {
		return optionId;
	}

	public String getHelp() {
		return help;
	}
}
