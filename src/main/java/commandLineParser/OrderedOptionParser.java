/*
 * Parses options like OptionParser but runs each result's execute as soon as its option is parsed.
 * Actions therefore happen in command-line order, and no results are kept.
 */
package commandLineParser;

import java.util.HashMap;
import java.util.Iterator;

public class OrderedOptionParser {
	private HashMap<String, Option> shortoptions;
	private HashMap<String, Option> longoptions;
	private HashMap<Integer, String> help;
	private boolean acceptOther;
	private boolean helped;

	public OrderedOptionParser(){
		this(true,false);
	}

	public OrderedOptionParser(boolean helped,boolean accept){
		acceptOther=accept;
		shortoptions=new HashMap<>();
		longoptions=new HashMap<>();
		help=new HashMap<>();
		this.helped=helped;
	}

	public void addOption(Option op){
		if(op.getLongname()!=null)
			longoptions.put(op.getLongname(), op);
		if(op.getShortname()!=null)
			shortoptions.put(op.getShortname(), op);
		help.put(op.getOptionId(), op.getHelp());
	}

	public void parse(String[] args) throws Exception{
		Option o;
		OptionResult or;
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
				if(args[i].length()>=2){
					try{
						if(args[i].startsWith("--")){
							// When the name is unregistered, get returns null and calling parse on
							// it throws the NullPointerException handled below.
							or=(o=longoptions.get(args[i].substring(2))).parse(args, i+1);
						}else if (args[i].startsWith("-")){
							or=(o=shortoptions.get(args[i].substring(1))).parse(args, i+1);
						}
						// Runs before the consumed values are skipped and before any later option
						// is read.
						or.execute();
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

}
