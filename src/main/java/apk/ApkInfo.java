/*
 * Builds a risk profile for one unpacked Android app directory and writes it as a JSON-style
 * report. Manifest reads AndroidManifest.xml for the requested permissions and the application
 * label, and feeds each permission into the shared PermGroup and RiskCategory objects. countScore
 * turns those tallies into a score and a level from 1 to 5. open creates the output directory and
 * a CreateJson writer, and PrintInfo serialises this object through it, so Manifest must precede
 * countScore and open must precede PrintInfo.
 */
package apk;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

import zalsaLin.Perm2API;
import zalsaLin.PermGroup;
import zalsaLin.Permission;
import zalsaLin.RiskCategory;

public class ApkInfo
{
    File apkdir;
    /**
     * Application label, resolved through res/values/strings.xml when it is a string reference;
     * stays null until GetPermission meets a label.
     */
    String name;
    String original_name;
    String PackageName;
    String app_category;
    String version;
    String path;
    /**
     * Both are set by countScore; level is the band from 1 to 5 that score falls in.
     */
    int score;
    int level;
    public static int c = 0;
    RiskCategory category;
    PermGroup groups;
    Permission permission;
    List<String> permissions;
    /**
     * Library key to the API strings recorded for it by addLibraryInfo, duplicates kept.
     */
    HashMap<String, List<String>> thirdLibs;
    /**
     * Filled by convergeAPI: permission group, then permission, then that permission's API list.
     */
    HashMap<String, HashMap<String, List<String>>> apis;
    Perm2API APIs;
    CreateJson cj;

    /**
     * The package name is the last path component of dir, so dir should name the unpacked directory
     * itself.
     */
    public ApkInfo(File dir, String originalName, String appCategory) {
        category = new RiskCategory();
        groups = new PermGroup();
        permission = new Permission();
        permissions = new ArrayList<>();
        thirdLibs = new HashMap<>();
        apis = new HashMap<>();
        APIs = new Perm2API();
        app_category = appCategory;
        apkdir = dir;
        original_name = originalName;
        PackageName = apkdir.getName();
        path = dir.getPath();
    }

    /**
     * apkdir must be a directory, since listFiles returns null for anything else. Only a direct
     * child named AndroidManifest.xml is read. A read or parse failure is thrown on as a
     * RuntimeException.
     */
    public void Manifest() {
        if (!apkdir.isDirectory()) {
            System.out.println(apkdir.getPath());
        }
        File[] files = apkdir.listFiles();
        for (File x : files) {
            if (x.getName().equals("AndroidManifest.xml"))
                try {
                    Vector<String> manifestPermissions = GetPermission(x);
                    for (String permName : manifestPermissions) {
                        permissions.add(permName);
                        // Each permission is kept in order in permissions and also handed, with
                        // the shared groups and category objects, to permission.addNumber;
                        // countScore and the report later read those same objects.
                        permission.addNumber(permName, groups, category);
                    }
                    break;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
        }
        // Reached whether or not a manifest was found, after all permissions have been added.
        category.SeperateDT();
    }

    // parser with external entities and external DTD loading turned off
    private static SAXReader createReader() {
        SAXReader reader = new SAXReader();
        try {
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
            e.printStackTrace();
        }
        return reader;
    }

    /**
     * Only direct children of the root are scanned, so nested elements are never visited; besides
     * returning the permissions, it sets name from the application label.
     */
    public Vector<String> GetPermission(File file) throws DocumentException {
        //得到解析器
        SAXReader reader = createReader();
        //得到文档对象
        Document document = reader.read(file);
        Element root = document.getRootElement();
        //获得所有子结点
        List<Element> childElements =
                root.elements();
        Vector<String> perms = new Vector<String>();
        for (Element child : childElements) {
            if (child.getName().equals("uses-permission")) {
                List<Attribute> attributeList = child.attributes();
                for (Attribute attr : attributeList) {
                    String p = attr.getValue();
                    // Every attribute value of a uses-permission element is tested, not only the
                    // name: "android.permission.CAMERA" is kept, while a value such as "23",
                    // containing neither "com" nor "permission", is skipped.
                    if (p.indexOf("com") < 0 && p.indexOf("permission") < 0)
                        continue;
                    perms.add(p);
                }
            }
            if (child.getName().equals("application")) {
                List<Attribute> attributeList = child.attributes();
                for (Attribute attr : attributeList) {
                    if ("label".equals(attr.getName())) {
                        name = attr.getValue();
                        if (name.indexOf("@string") >= 0) {
                            File strings = new File(file.getParent() + "/res/values/strings.xml");
                            // substring(8) drops the eight characters of "@string/", so
                            // "@string/app_name" looks up "app_name" in the strings file beside
                            // the manifest.
                            name = getName(name.substring(8), strings);
                        }
                        break;
                    }
                }
            }
        }
        return perms;
    }

    private String getName(String appn, File strings)
            throws DocumentException {
        //得到解析器
        SAXReader reader = createReader();
        String result = null;
        //得到文档对象
        if (strings.exists()) {
            Document ds = reader.read(strings);
            Element rs = ds.getRootElement();
            //获得所有子结点
            List<Element> cs = rs.elements();
            for (Element c : cs) {
                if (c.getName().equals("string")) {
                    List<Attribute> as = c.attributes();
                    for (Attribute a : as) {
                        if (a.getValue().equals(appn)) {
                            result = c.getText();
                            if (result.indexOf("@string") >= 0) {
                                result = getName(result.substring(8), strings);
                            }
                            return result;
                        }
                    }
                }
            }
        } else {
            System.out.print(strings.getPath() + "not found");
        }
        return result;
    }

    /**
     * A null outPath, or one shorter than two characters, is replaced by a fixed default;
     * CreateJson joins it to the file name by plain concatenation, so it needs a trailing
     * separator.
     */
    public void open(String outPath) throws IOException {
        if (outPath == null || outPath.length() < 2) {
            outPath = "/Users/jdoe/workspace/summerproject/libr/output/";
        }
        //判断路径是不是存在
        File d = new File(outPath);
        if (!d.exists()) {
            d.mkdirs();
        }
        cj = new CreateJson(original_name, outPath);
    }

    /**
     * cj exists only after open; an IOException is printed, not thrown.
     */
    public void PrintInfo() {
        try {
            cj.open();
            cj.outputJsonFormat(this);
            cj.close();
        } catch (IOException e) {
            System.out.println("wrong in print json");
            e.printStackTrace();
        }
    }

    /**
     * Creates the list for library c on first use; repeating the same pair adds a duplicate.
     */
    public void addLibraryInfo(String c, String APIString) throws IOException {
        if (!thirdLibs.containsKey(c)) {
            List<String> temp = new ArrayList<String>();
            thirdLibs.put(c, temp);
        }
        thirdLibs.get(c).add(APIString);
    }

    /**
     * After a line containing "Category:", each of the next seven lines contributes its text from
     * two characters past the first colon, so "Risk: high" writes "high".
     */
    public void convergeInfo(FileWriter fw) throws IOException {
        fw.write("\n" + name + " ");
        String file_path = "/MIPAnalysis.txt"; 
        File f = new File(path + file_path);
        if (f.exists()) {
            BufferedReader bReader = null;
            String line = null;
            int first = 0;
            int counter = 0;
            try {
                bReader = new BufferedReader(new FileReader(f));
                while ((line = bReader.readLine()) != null) {
                    if (line.indexOf("Category:") != -1) {
                        counter = 1;
                        continue;
                    }
                    // counter reaches 8 after the seventh value, and the next line ends the loop;
                    // a line without a colon gives index -1, so only its first character is cut.
                    if (counter > 0 && counter <= 7) {
                        counter++;
                        first = line.indexOf(":");
                        fw.write(line.substring(first + 2) + " ");
                    } else if(counter > 7) break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            bReader.close();
        }
    }

    /**
     * Permissions with no entry in APIs.p2API get a new empty list; an existing apis entry for the
     * group is replaced.
     */
    void convergeAPI() {
        Iterator<Map.Entry<String, List<String>>> iter = groups.groupCover.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, List<String>> entry = iter.next();
            String key = entry.getKey();
            HashMap<String, List<String>> perm = new HashMap<String, List<String>>();
            List<String> permissions = entry.getValue();
            for (String permission : permissions) {
                if (APIs.p2API.containsKey(permission)) {
                    perm.put(permission, APIs.p2API.get(permission));
                } else {
                    perm.put(permission, new ArrayList<String>());
                }
            }
            apis.put(key, perm);
        }
    }

    /**
     * score = Perm/2 + (m+p+i)/(1+log10(Perm+1)) + 2*Danger + 3*Syg, where += truncates the double
     * sum to int; for 10 permissions, 12 category hits, 3 dangerous and 1 not used by third
     * parties: 5 + 5.88 gives 10, then 10+6+3 = 19, level 1.
     */
    public void countScore() {
        score = 0;
        int Danger = 0;
        int Syg = 0;
        int Perm = permissions.size();
        int m = 0, p = 0, i = 0;
        if (category.dangerous != null)
            Danger = category.dangerous.size();
        if (category.notUsedBy3rd != null)
            Syg = category.notUsedBy3rd.size();
        if (category.categoryCover.get("MONEY") != null)
            m = category.categoryCover.get("MONEY").size();
        if (category.categoryCover.get("PRIVACY") != null)
            p = category.categoryCover.get("PRIVACY").size();
        if (category.categoryCover.get("INTEGRITY") != null)
            i = category.categoryCover.get("INTEGRITY").size();
        score = Perm / 2;
        score += (m + p + i) / (1 + ApkInfo.log(Perm + 1, 10));
        score = score + Danger * 2 + Syg * 3;  //the score for permissions' risk, 3rd library's use and dangerous use
        // Bands are 20 points wide: below 20 is level 1, and 80 or more is level 5.
        if (score < 20)
            level = 1;
        else if (score < 40)
            level = 2;
        else if (score < 60)
            level = 3;
        else if (score < 80)
            level = 4;
        else
            level = 5;
    }

    private int min(int j, int i)
    {
        if (j < i) {
            return j;
        }
        return i;
    }


    /**
     * Change-of-base rule; log(11, 10) is about 1.04.
     */
    public static double log(double value, double base) {
        return Math.log(value) / Math.log(base);
    }
}
