/*
 * Holds the risk category names and their static weights, and per instance the permissions
 * recorded under each category, which Permission.addNumber fills through addNumber.
 * Permission.permInitial relies on the order of categories, reading indexes 3 and 4 for the two
 * permission levels.
 */
package zalsaLin;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RiskCategory {
	public static String[] categories= {
		"MONEY",
		"PRIVACY",
		"INTEGRITY",
		"DANGER",
		"SIGNATUER|SYSTEM",
    };
	
	static Map<String, Integer> categoryValue = new HashMap<String, Integer>();
	
	
	//记录每个类中的权限
	public HashMap<String, List<String> > categoryCover = new HashMap<String, List<String>>();
	
	public List<String> dangerous = null;
	public List<String> notUsedBy3rd = null;
	
	public static void categoryInitial(){
		// Default weights: MONEY, INTEGRITY and PRIVACY all 5.
		categoryInitial(5, 5, 5);
	}
	
	public static void categoryInitial(int m, int i, int p){
		categoryValue.put("MONEY", m);
		categoryValue.put("INTEGRITY", i);
		categoryValue.put("PRIVACY", p);
		// DANGER and SIGNATUER|SYSTEM get fixed weights of 2 and 8 whatever the arguments.
		categoryValue.put("DANGER", 2);
		categoryValue.put("SIGNATUER|SYSTEM", 8);
	}
	
	public static int getCategoryValue(String c){
		// An unknown name, or a call before categoryInitial, makes get return null, and unboxing
		// that throws NullPointerException.
		return categoryValue.get(c);
	}

	
	public void addNumber(String c, String p){
		// Lists are ArrayLists, so a permission added twice is kept twice and counted twice by
		// getNumber.
		if(categoryCover.containsKey(c)){
			categoryCover.get(c).add(p);
		}
		else{
			List<String> perms = new ArrayList<String>();
			perms.add(p);
			categoryCover.put(c, perms);
		}
	}

	public int getNumber(String c){
		if(categoryCover.containsKey(c))
			return categoryCover.get(c).size();
		return 0;
	}
	
	//将数据结构中的DANGER和SIGNATUER分开
	public void SeperateDT(){
		// Moves the two level lists out of categoryCover, so getNumber then returns 0 for them; a
		// second call sets both fields to null because the keys are already gone.
		dangerous = categoryCover.get("DANGER");
		categoryCover.remove("DANGER");
		notUsedBy3rd = categoryCover.get("SIGNATUER|SYSTEM");
		categoryCover.remove("SIGNATUER|SYSTEM");
	}
	
	public String printCategories(FileWriter fw){
		String result = "";
      try {
		// One line per name in categories order, with "[null]" where nothing was recorded, so
		// after SeperateDT both level names show [null]; an IOException is printed and swallowed.
		fw.write("RiskCategory Details:\n");
		for(String c:categories)
			fw.write("\t" + c + ":" + (categoryCover.containsKey(c) ? categoryCover.get(c).toString()+"\n": "[null]\n"));
	} catch (IOException e) {
		e.printStackTrace();
	}
		return result;
	}

	public void clearInfo() {
		// dangerous and notUsedBy3rd keep whatever the last SeperateDT set.
		categoryCover.clear();
		
	}
	
}
