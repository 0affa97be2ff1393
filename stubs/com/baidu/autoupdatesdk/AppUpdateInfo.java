// Stand-in for the Baidu AutoUpdate SDK's AppUpdateInfo (no package registry serves it).
package com.baidu.autoupdatesdk;

public class AppUpdateInfo {
}
