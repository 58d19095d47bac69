/*
 * Maps each permission name to the API strings added for it; addAPI creates the list on first use
 * and keeps duplicates.
 */
package zalsaLin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Perm2API
{
    public HashMap<String, List<String>> p2API = new HashMap<String, List<String>>();

    public void addAPI(String p, String i)
    {
        List<String> temp;
        if (!this.p2API.containsKey(p)) {
            temp = new ArrayList<String>();
            this.p2API.put(p, temp);
        }
        this.p2API.get(p).add(i);
    }
}
