/*
 * One permission name with tag and app-use lists, each skipping duplicate additions through a
 * linear contains check.
 */
package zalsaLin;

import java.util.Vector;

public class Perm {
	public String name;
	public Vector<String> tags;
	public Vector<String> appUse;

	public Perm(String n) {
		name = n;
		tags = new Vector<String>();
		appUse = new Vector<String>();
	}

	public void addTags(String t) {
		if (!tags.contains(t))
			tags.addElement(t);
	}

	public void addAPPUse(String a) {
		if (!appUse.contains(a))
			appUse.addElement(a);
	}
}
