/*
 * Writes an ApkInfo's fields as one JSON-like object to a file named after the package, echoing
 * each line to standard output. The file writer exists only after open, so open must precede
 * outputJsonFormat, and close must follow it.
 */
package apk;

import java.io.FileWriter;
import java.io.IOException;

public class CreateJson {
    String name;
    String path;
    FileWriter JsonFormat;
    FileWriter svmFormat;
    int counting = 0;

    public CreateJson(String n, String p) {
        name = n;
        path = p;
    }

    public boolean open() throws IOException {
        // Plain concatenation: path "out/" and name "com.x" give "out/com.x_Eva.txt"; an existing
        // file is overwritten.
        String jsonFile = path + name + "_Eva.txt";
        JsonFormat = new FileWriter(jsonFile);
        return true;
    }

    public int max(int a, int b) {
        if (a >= b)
            return a;
        return b;
    }

    public int min(int a, int b) {
        if (a >= b)
            return b;
        return a;
    }

    /**
     * Every field except the last ends with a comma and a newline, so the braces close a single
     * object; FileWriter buffers, so the file is complete only after close.
     */
    public boolean outputJsonFormat(ApkInfo a) throws IOException {
        JsonFormat.write("{");
        System.out.println("{");
        JsonFormat.write(JsonTool.getJsonString("Name", a.name) + ",\n");
        System.out.print(JsonTool.getJsonString("Name", a.name) + ",\n");
        JsonFormat.write(JsonTool.getJsonString("PackageName", a.original_name) + ",\n");
        System.out.print(JsonTool.getJsonString("PackageName", a.original_name) + ",\n");
        JsonFormat.write(JsonTool.getJsonString("Score", a.score) + ",\n");
        System.out.print(JsonTool.getJsonString("Score", a.score) + ",\n");
        JsonFormat.write(JsonTool.getJsonString("SafeClass", a.level) + ",\n");
        System.out.print(JsonTool.getJsonString("SafeClass", a.level) + ",\n");
        JsonFormat.write(JsonTool.getJsonString("Permissions", a.permissions) + ",\n");
        System.out.print(JsonTool.getJsonString("Permissions", a.permissions) + ",\n");
        JsonFormat.write(JsonTool.getJsonString("RiskCategory", a.category.categoryCover) + ",\n");
        System.out.print(JsonTool.getJsonString("RiskCategory", a.category.categoryCover) + ",\n");
        JsonFormat.write(JsonTool.getJsonString("Dangerous", a.category.dangerous) + ",\n");
        System.out.print(JsonTool.getJsonString("Dangerous", a.category.dangerous) + ",\n");
        JsonFormat.write(JsonTool.getJsonString("Not used by 3rd-party library", a.category.notUsedBy3rd) + "\n");
        System.out.print(JsonTool.getJsonString("Not used by 3rd-party library", a.category.notUsedBy3rd) + "\n");
        JsonFormat.write("}");
        System.out.println("}");
        return true;
    }

    public boolean outputsvmFormat(ApkInfo a) throws IOException {
        svmFormat.write(a.name + "\t" + a.score + "\t" + a.level);
        return true;
    }

    public void close() throws IOException {
        JsonFormat.close();
    }

}
