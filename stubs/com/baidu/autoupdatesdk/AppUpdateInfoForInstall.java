// Stand-in for the Baidu AutoUpdate SDK's AppUpdateInfoForInstall (no package registry serves it).
package com.baidu.autoupdatesdk;

public class AppUpdateInfoForInstall {
}
