/*
 * Kills background processes of non-system or updated-system apps other than the launcher's own
 * package, and reads available and total memory. killAllProcess first builds a list of
 * RunningAppProcessInfo from a source that depends on the SDK level: a /proc scan on API 22 to 23,
 * running services on API 24 and up, and getRunningAppProcesses below that. It then kills each
 * listed package that passes the system-app filter and, on API 23 and up, also the packages of
 * running services. The two memory readers are independent, return bytes, and fall back to 0 when
 * their read throws an exception they catch.
 */
package com.aries.launcher.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.aries.launcher.Launcher;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ProcessUtil {

    /**
     * Needs the launcher's ActivityManager; without it nothing is killed. Exceptions from single
     * kill calls are swallowed, so one failing package does not stop the rest.
     */
    public static void killAllProcess(Launcher launcher) {
        ActivityManager localActivityManager
                = (ActivityManager) launcher.getSystemService(Context.ACTIVITY_SERVICE);
        if (localActivityManager == null) {
            return;
        }
        PackageManager pm = launcher.getPackageManager();
        List<ActivityManager.RunningAppProcessInfo> processInfos;
        // API 22 and 23 only: each numeric directory under /proc is a process id, wrapped in an
        // AndroidAppProcess to get its name and uid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            ArrayList<AndroidAppProcess> processes = new ArrayList<AndroidAppProcess>();
            String dir = "/proc";
            File[] pids = new File(dir).listFiles();
            for (File pid : pids) {
                if (pid.isDirectory()) {
                    // Non-numeric entries such as "self" throw NumberFormatException, and
                    // processes whose details cannot be read throw other exceptions; both are
                    // skipped.
                    try {
                        // get process id
                        int processId = Integer.parseInt(pid.getName());
                        // get android process
                        processes.add(new AndroidAppProcess(processId));
                    } catch (NumberFormatException ignored) {
                    } catch (Exception ignored) {
                    }
                }
            }

            // Each process becomes a RunningAppProcessInfo whose package list holds only its
            // process name, so the kill loop below treats that name as the package.
            processInfos = new ArrayList<ActivityManager.RunningAppProcessInfo>();
            for (AndroidAppProcess process : processes) {
                String name = process.name;
                ActivityManager.RunningAppProcessInfo r = new ActivityManager.RunningAppProcessInfo(
                        name, process.pid, new String[]{name});
                r.uid = process.uid;
                processInfos.add(r);
            }
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            processInfos = new ArrayList<ActivityManager.RunningAppProcessInfo>();
            try {
                ActivityManager mActivityManager = (ActivityManager) launcher.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningServiceInfo> services = mActivityManager.getRunningServices(100);
                List<String> array = new ArrayList<String>();
                for (ActivityManager.RunningServiceInfo service : services) {
                    String processName = service.process;
                    // A sub-process name such as "com.example:push" is cut to "com.example" so it
                    // maps to its package.
                    if (processName.contains(":")) {
                        processName = processName.split(":")[0];
                    }
                    // array keeps names already added, so several services of one app yield one
                    // entry; the launcher's own package and services flagged as system processes
                    // are left out.
                    if (!array.contains(processName) && !processName.equals(launcher.getPackageName())) {
                        if((service.flags & ActivityManager.RunningServiceInfo.FLAG_SYSTEM_PROCESS) == 0) {

                            ActivityManager.RunningAppProcessInfo r = new ActivityManager.RunningAppProcessInfo(
                                    processName, service.pid, new String[]{processName});
                            r.uid = service.uid;
                            processInfos.add(r);
                            array.add(processName);
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            processInfos
                    = localActivityManager.getRunningAppProcesses();
        }
        // A null list is reported to analytics and ends the call without killing anything.
        if(processInfos == null){
            MobclickAgent.reportError(launcher,"getRunningAppProcesses = null");
            return;
        }
        for (ActivityManager.RunningAppProcessInfo process : processInfos) {
            // skip unnamed processes and our own
            if (process == null || process.processName == null
                    || process.processName.startsWith(launcher.getPackageName())) {
                continue;
            }

            String[] pkgList = process.pkgList;
            if (pkgList == null) {
                continue;
            }

            // With no packages listed, the kill is attempted by process name instead.
            if(pkgList.length == 0) {
                try {
                    localActivityManager.killBackgroundProcesses(process.processName);
                }catch (Exception e){}
                continue;
            }

            for (String aPkgList : pkgList) {
                if(aPkgList == null){
                    continue;
                }
                // Only apps without FLAG_SYSTEM, or system apps that were updated, are killed; a
                // package the PackageManager cannot find is killed as well.
                boolean exec = false;
                try {
                    ApplicationInfo appInfo = pm.getApplicationInfo(aPkgList, 0);
                    if((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                            || (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                        exec = true;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    exec = true;
                }
                if(exec) {
                    try {
                        localActivityManager.killBackgroundProcesses(aPkgList);
                    }catch (Exception e){}
                }
            }
        }

        // API 23 and up: packages of up to 64 running services go through the same filter, except
        // that a package the PackageManager cannot find is left alone because exec stays false.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<ActivityManager.RunningServiceInfo> serviceInfos = localActivityManager.getRunningServices(64);
            if (serviceInfos != null) {
                for (ActivityManager.RunningServiceInfo serviceInfo : serviceInfos) {
                    if (serviceInfo.service == null) {
                        continue;
                    }
                    String packName = serviceInfo.service.getPackageName();
                    if (packName == null || packName.startsWith(launcher.getPackageName())) {
                        continue;
                    }
                    boolean exec = false;
                    try {
                        ApplicationInfo appInfo = pm.getApplicationInfo(serviceInfo.service.getPackageName(), 0);
                        if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                                || (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                            exec = true;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();

                    }
                    if (exec) {
                        try {
                            localActivityManager.killBackgroundProcesses(packName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns available RAM in bytes from MemoryInfo; if getMemoryInfo throws, the fresh
     * MemoryInfo's availMem of 0 is returned.
     */
    public static long getAvailMemorytoLong(Context context) {
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        try {
            am.getMemoryInfo(mi);
        } catch (Exception e){
            e.printStackTrace();
        }
        return mi.availMem;
    }

    /**
     * Reads only the first line of /proc/meminfo, the MemTotal entry in kB; e.g. "MemTotal:
     * 3891212 kB" splits on whitespace into three tokens, and token 1 times 1024 gives 3984601088
     * bytes. The 1024L keeps the product in long, and an IOException leaves the result at 0.
     */
    public static long getTotalMemorytoLong() {
        long Size = 0;
        String path = "/proc/meminfo";
        FileReader localFileReader;
        try {
            localFileReader = new FileReader(path);
            BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
            String line = localBufferedReader.readLine();
            String token = "\\s+";
            String[] MemInfo = line.split(token);

            for (String aMemInfo : MemInfo) {
            }
            Size = Integer.valueOf(MemInfo[1]).intValue() * 1024L;
            localBufferedReader.close();
        } catch (IOException e) {
        }
        return Size;
    }
}
