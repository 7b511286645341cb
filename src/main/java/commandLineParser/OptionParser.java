/*
 * Matches "--name" and "-name" arguments to registered options and lets each option parse the
 * strings after it. It stores the returned result by option id for later lookup with getResult; a
 * repeated option replaces the earlier result.
 */
package commandLineParser;

import java.util.HashMap;
import java.util.Iterator;

public class OptionParser {
	protected HashMap<String, Option> shortoptions;
	protected HashMap<String, Option> longoptions;
	protected HashMap<Integer, String> help;
	protected boolean acceptOther;
	protected boolean helped;
	protected HashMap<Integer, OptionResult> results;

	public OptionParser(){
		this(true,false);
	}

	public OptionParser(boolean helped,boolean accept){
		acceptOther=accept;
		shortoptions=new HashMap<>();
		longoptions=new HashMap<>();
		help=new HashMap<>();
		results=new HashMap<>();
		this.helped=helped;
	}

	public void addOption(Option option){
		if(option.getLongname()!=null)
			longoptions.put(option.getLongname(),option);
		if(option.getShortname()!=null)
			shortoptions.put(option.getShortname(),option);
		help.put(option.getOptionId(), option.getHelp());
	}

	public void parse(String[] args) throws Exception{
		Option o;
		OptionResult or;
		// Help texts print in HashMap order, not in the order options were added.
		if((helped&&args.length==0)||
				(args.length==1&&(args[0].equals("-h")||args[0].equals("--help")))){
			Iterator<String> i=help.values().iterator();
			while(i.hasNext()){
				System.out.println(i.next());
			}
		}else
			for(int i=0;i<args.length;i++){
				or=null;
				o=null;
				// One-character arguments are skipped; longer ones not starting with "-" leave o
				// null, so the NullPointerException below treats them as unknown.
				if(args[i].length()>=2){
					try{
						if(args[i].startsWith("--")){
							o=(longoptions.get(args[i].substring(2)));
							or=(o.parse(args, i+1));
						}else if (args[i].startsWith("-")){
							o=(shortoptions.get(args[i].substring(1)));
							or=(o.parse(args, i+1));
						}
						results.put(o.getOptionId(),or);
						// Skips the values the option consumed, e.g. getOptionsRead of 2 after "-s
						// a b" resumes at the argument after b.
						i+=or.getOptionsRead();
					}catch(NullPointerException e){
						// Only an unknown name is an unknown argument; a known option's failure stands.
						if(o!=null) throw e;
						if(acceptOther);//do nothing
						else throw new Exception("unknow Argument : "+args[i]);
					}
				}
			}
	}

	public OptionResult getResult(int id){
		return results.get(id);
	}

	public OptionResult getResult(Option o){
		return results.get(o.getOptionId());
	}

}
