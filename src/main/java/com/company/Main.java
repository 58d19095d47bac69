/*
 * Command-line entry that analyses one unpacked app directory. It takes the directory and package
 * name from the first two arguments, plus an optional category, or else reads both from standard
 * input. It fills the static permission tables, then runs ApkInfo through manifest parsing,
 * scoring and report writing.
 */
package com.company;

import apk.ApkInfo;

import java.io.File;
import java.util.Scanner;

import zalsaLin.PermGroup;
import zalsaLin.Permission;
import zalsaLin.RiskCategory;

public class Main {

    public static void main(String[] args) throws Exception {
        String apkpath;//apk的路径
        String originalName;//apk的包名
        String category=null;
        if (args.length < 2) {
            Scanner scanner = new Scanner(System.in);
            apkpath=scanner.nextLine();
            originalName =scanner.nextLine();
        }
        else {
            apkpath = args[0];
            originalName = args[1];
            if(args.length>2) category = args[2];
        }
        RiskCategory.categoryInitial();
        PermGroup.groupInitial();
        Permission.permInitial();
        File apkdir = new File(apkpath);
        // Read from the outpath system property; mkdir creates only the last level.
        String outpath = System.getProperty("outpath", "/Users/jdoe/workspace/summerProject/libr/output/");
        File outdir = new File(outpath);
        if (!outdir.exists() || !outdir.isDirectory())
            outdir.mkdir();
        ApkInfo apk = new ApkInfo(apkdir, originalName, category);
        apk.Manifest();
        apk.open(outpath);
        apk.countScore();
        apk.PrintInfo();

    }

}
