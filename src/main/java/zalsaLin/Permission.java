/*
 * Builds static lookup tables from two hard-coded arrays of Android permission names, then uses
 * them to sort the permissions of one input into groups and risk levels. permInitial must run
 * first. It pairs each perm_Group row with the PermGroup.groups name at the same index, and each
 * perm_Level row with a RiskCategory.categories name. This fills forward maps (name to set of
 * permissions) and reverse maps (permission to name). addNumber then looks each permission up in
 * the reverse maps, hands matches to the given PermGroup and RiskCategory, and keeps misses in two
 * per-instance sets that printOthers writes out and clearInfo empties.
 */
package zalsaLin;

import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;

public class Permission {
	
	//初始化每个权限组的权限
	static String[][] perm_Group = {
		{
			"android.permission.RECEIVE_WAP_PUSH",
			"android.permission.SEND_SMS",
			"android.permission.BROADCAST_WAP_PUSH",
			"android.permission.CARRIER_FILTER_SMS",
			"android.permission.RECEIVE_EMERGENCY_BROADCAST",
			"android.permission.WRITE_SMS",
			"android.permission.RECEIVE_SMS",
			"android.permission.RECEIVE_MMS",
			"android.permission.RECEIVE_BLUETOOTH_MAP",
			"android.permission.READ_SMS",
			"android.permission.SEND_RESPOND_VIA_MESSAGE",
			"android.permission.BROADCAST_SMS",
			"android.permission.READ_CELL_BROADCASTS",
		},
		{
			"android.permission.READ_PHONE_STATE",
			"android.permission.REGISTER_CALL_PROVIDER",
			"android.permission.MODIFY_PHONE_STATE",
			"android.permission.BIND_INCALL_SERVICE",
			"android.permission.REGISTER_CONNECTION_MANAGER",
			"android.permission.PROCESS_OUTGOING_CALLS",
			"android.permission.REGISTER_SIM_SUBSCRIPTION",
			"android.permission.CONTROL_INCALL_EXPERIENCE",
			"android.permission.BIND_CONNECTION_SERVICE",
			"android.permission.CALL_PHONE",
			"android.permission.USE_SIP",
			"android.permission.READ_PRIVILEGED_PHONE_STATE"
		},
		{
			"android.permission.CHANGE_WIMAX_STATE",
			"android.permission.NFC",
			"android.permission.BROADCAST_NETWORK_PRIVILEGED",
			"android.permission.READ_WIFI_CREDENTIAL",
			"android.permission.ACCESS_WIFI_STATE",
			"android.permission.ACCESS_WIMAX_STATE",
			"android.permission.INTERNET",
			"android.permission.CHANGE_WIFI_STATE",
			"android.permission.SCORE_NETWORKS",
			"android.permission.LOOP_RADIO",
			"android.permission.CONNECTIVITY_INTERNAL",
			"android.permission.CHANGE_NETWORK_STATE",
			"android.permission.RECEIVE_DATA_ACTIVITY_CHANGE",
			"android.permission.ACCESS_NETWORK_STATE"
		},
		{
			"android.permission.LOCATION_HARDWARE",
			"android.permission.ACCESS_FINE_LOCATION",
			"android.permission.ACCESS_MOCK_LOCATION",
			"android.permission.ACCESS_COARSE_LOCATION"
		},
		{
			"android.permission.BLUETOOTH_PRIVILEGED",
			"android.permission.BLUETOOTH",
			"android.permission.BLUETOOTH_MAP",
			"android.permission.BLUETOOTH_ADMIN",
		},
		{
			"android.permission.USER_DICTIONARY",
		},
		{
			"android.permission.READ_SYNC_STATS",
			"android.permission.READ_SYNC_SETTINGS",
		},
		{
			"android.permission.READ_EXTERNAL_STORAGE",
		},
		{
			"android.permission.READ_SOCIAL_STREAM",
			"android.permission.READ_CALL_LOG",
			"android.permission.READ_CONTACTS",
		},
		{
			"android.permission.RECEIVE_BOOT_COMPLETED",
			"android.permission.GET_TASKS",
			"android.permission.REAL_GET_TASKS", 
			"android.permission.PERSISTENT_ACTIVITY"
		},
		{
			"com.android.browser.permission.READ_HISTORY_BOOKMARKS",
		},
		{
			"android.permission.READ_PROFILE",
			"android.permission.READ_CALENDAR",
			"android.permission.RETRIEVE_WINDOW_CONTENT",
		},
		{
			"android.permission.WRITE_USER_DICTIONARY",
		},
		{
			"android.permission.WRITE_SYNC_SETTINGS",
		},
		{
			"android.permission.WRITE_MEDIA_STORAGE",
			"android.permission.WRITE_EXTERNAL_STORAGE",
			"android.permission.MANAGE_DOCUMENTS",
		},
		{
			"android.permission.WRITE_CALL_LOG",
			"android.permission.WRITE_SOCIAL_STREAM",
			"android.permission.WRITE_CONTACTS",
		},
		{
			"android.permission.MANAGE_ACTIVITY_STACKS",
			"android.permission.REMOVE_TASKS",
			"android.permission.RESTART_PACKAGES",
			"android.permission.KILL_BACKGROUND_PROCESSES",
			"android.permission.REORDER_TASKS",
		},
		{
			"com.android.browser.permission.WRITE_HISTORY_BOOKMARKS",
		},
		{
			"android.permission.WRITE_CALENDAR",
			"android.permission.BIND_KEYGUARD_APPWIDGET", 
			"android.permission.BODY_SENSORS", 
			"android.permission.BIND_DIRECTORY_SEARCH",
			"android.permission.BIND_APPWIDGET",
			"android.permission.WRITE_PROFILE"
		},
	};
	
	
	/**
	 * Row order matters: permInitial files row 0 under RiskCategory.categories[3] and row 1 under
	 * categories[4], so a third row would read categories[5], past the end of that five-entry
	 * array, and throw ArrayIndexOutOfBoundsException.
	 */
	static String[][] perm_Level = {
		//DANGER
		{
			"android.permission.CHANGE_WIFI_MULTICAST_STATE",
			"android.permission.WRITE_EXTERNAL_STORAGE",
			"android.permission.PROCESS_OUTGOING_CALLS",
			"android.permission.WRITE_CALL_LOG",
			"android.permission.READ_SOCIAL_STREAM",
			"android.permission.WRITE_SMS",
			"android.permission.RECEIVE_SMS",
			"android.permission.ACCESS_COARSE_LOCATION",
			"android.permission.CALL_PHONE",
			"android.permission.READ_CONTACTS",
			"android.permission.READ_USER_DICTIONARY",
			"android.permission.CLEAR_APP_CACHE",
			"android.permission.WRITE_CONTACTS",
			"android.permission.AUTHENTICATE_ACCOUNTS",
			"android.permission.READ_PHONE_STATE",
			"android.permission.READ_CALENDAR",
			"android.permission.READ_SMS",
			"android.permission.CAMERA",
			"android.permission.ACCESS_FINE_LOCATION",
			"android.permission.MANAGE_ACCOUNTS",
			"android.permission.USE_SIP",
			"android.permission.RECORD_AUDIO",
			"android.permission.ACCESS_MOCK_LOCATION",
			"android.permission.NFC",
			"android.permission.USE_CREDENTIALS",
			"android.permission.RECEIVE_WAP_PUSH",
			"android.permission.SEND_SMS",
			"android.permission.WRITE_PROFILE",
			"android.permission.RECEIVE_MMS",
			"android.permission.DISABLE_KEYGUARD",
			"android.permission.READ_PROFILE",
			"android.permission.WRITE_CALENDAR",
			"android.permission.SYSTEM_ALERT_WINDOW",
			"android.permission.BLUETOOTH",
			"android.permission.INTERNET",
			"android.permission.CHANGE_WIFI_STATE",
			"android.permission.WRITE_SOCIAL_STREAM",
			"android.permission.READ_CALL_LOG",
			"android.permission.SUBSCRIBED_FEEDS_WRITE",
			"android.permission.BLUETOOTH_ADMIN",
			"android.permission.READ_CELL_BROADCASTS",
			
		},

		//SIGNATUER | SYSTEM
		{
			"android.permission.ACCESS_CHECKIN_PROPERTIES",
			"android.permission.ACCESS_SURFACE_FLINGER",
			"android.permission.ACCOUNT_MANAGER",
			"android.permission.BIND_APPWIDGET",
			"android.permission.BIND_DIRECTORY_SEARCH",
			"android.permission.BRICK",
			"android.permission.BROADCAST_PACKAGE_REMOVED",
			"android.permission.BROADCAST_SMS",
			"android.permission.BROADCAST_WAP_PUSH",
			"android.permission.CALL_PRIVILEGED",
			"android.permission.CAPTURE_AUDIO_OUTPUT",
			"android.permission.CAPTURE_SECURE_VIDEO_OUTPUT",
			"android.permission.CAPTURE_VIDEO_OUTPUT",
			"android.permission.CHANGE_COMPONENT_ENABLED_STATE",
			"android.permission.CLEAR_APP_USER_DATA",
			"android.permission.CONTROL_LOCATION_UPDATES",
			"android.permission.DELETE_CACHE_FILES",
			"android.permission.DELETE_PACKAGES",
			"android.permission.DEVICE_POWER",
			"android.permission.DIAGNOSTIC",
			"android.permission.DUMP",
			"android.permission.FACTORY_TEST",
			"android.permission.FORCE_BACK",
			"android.permission.GET_TOP_ACTIVITY_INFO",
			"android.permission.HARDWARE_TEST",
			"android.permission.INJECT_EVENTS",
			"android.permission.INSTALL_LOCATION_PROVIDER",
			"android.permission.INSTALL_PACKAGES",
			"android.permission.INTERNAL_SYSTEM_WINDOW",
			"android.permission.LOCATION_HARDWARE",
			"android.permission.MANAGE_APP_TOKENS",
			"android.permission.MASTER_CLEAR",
			"android.permission.MEDIA_CONTENT_CONTROL",
			"android.permission.MODIFY_PHONE_STATE",
			"android.permission.MOUNT_FORMAT_FILESYSTEMS",
			"android.permission.MOUNT_UNMOUNT_FILESYSTEMS",
			"android.permission.READ_FRAME_BUFFER",
			"android.permission.READ_INPUT_STATE",
			"android.permission.READ_LOGS",
			"android.permission.READ_WIFI_CREDENTIAL",
			"android.permission.REBOOT",
			"android.permission.RECEIVE_EMERGENCY_BROADCAST",
			"android.permission.SEND_RESPOND_VIA_MESSAGE",
			"android.permission.SET_ACTIVITY_WATCHER",
			"android.permission.SET_ALWAYS_FINISH",
			"android.permission.SET_ANIMATION_SCALE",
			"android.permission.SET_DEBUG_APP",
			"android.permission.SET_ORIENTATION",
			"android.permission.SET_POINTER_SPEED",
			"android.permission.SET_PROCESS_LIMIT",
			"android.permission.SET_TIME",
			"android.permission.SIGNAL_PERSISTENT_PROCESSES",
			"android.permission.STATUS_BAR",
			"android.permission.UPDATE_DEVICE_STATS",
			"android.permission.WRITE_APN_SETTINGS",
			"android.permission.WRITE_GSERVICES",
			"android.permission.WRITE_SECURE_SETTINGS",
		},
		
	};
	
	
	//存储权限->权限组，和权限组->权限， 以及风险类->权限关系
	static HashMap<String, HashSet<String>> permGroup2PermMapping = new HashMap<String, HashSet<String>>(); 
	/**
	 * Reverse of permGroup2PermMapping with one group per permission; put overwrites, so a name
	 * listed in two perm_Group rows keeps only the later row's group here while appearing in both
	 * sets of the forward map.
	 */
	static HashMap<String, String> perm2PermGroupMapping = new HashMap<String, String>(); 
	static HashMap<String, HashSet<String>> protLevel2PermMapping = new HashMap<String, HashSet<String>>();  //对应DANGER和SIGNATUER的权限
	/**
	 * Reverse of protLevel2PermMapping; a name in both perm_Level rows would map to
	 * SIGNATUER|SYSTEM, since that row is processed second.
	 */
	static HashMap<String, String> perm2ProtLevelMapping = new HashMap<String, String>();
	
	/**
	 * Unlike the static maps above, these two sets belong to one instance, so each Permission
	 * object collects its own misses until clearInfo.
	 */
	HashSet<String> PermNoGroup = new HashSet<String>(); //记录不属于任何权限组的权限
	HashSet<String> PermNormal = new HashSet<String>();  //记录不属于两类风险的权限

	
	//初始化权限，权限组和风险类的关系，
	public static void permInitial(){
		// The loop bound comes from PermGroup.groups, not perm_Group, so perm_Group needs at least
		// as many rows as there are group names or perm_Group[i] throws
		// ArrayIndexOutOfBoundsException; rows beyond that count are ignored.
		int length = PermGroup.groups.length;
		int i, j;
		for(i=0;i<length;i++){
			int groupSize = perm_Group[i].length;
			for(j=0;j<groupSize;j++){  
				// A group's set is created on its first permission and reused afterwards; because
				// it is a HashSet, running permInitial again adds no duplicates.
				if(permGroup2PermMapping.containsKey(PermGroup.groups[i])){
					permGroup2PermMapping.get(PermGroup.groups[i]).add(perm_Group[i][j]);
				}
				else{
					HashSet<String> permNames = new HashSet<String>();
					permNames.add(perm_Group[i][j]);
					permGroup2PermMapping.put(PermGroup.groups[i], permNames);
				}
				perm2PermGroupMapping.put(perm_Group[i][j], PermGroup.groups[i]);
			}			
		}
		// i runs over one slot per perm_Level row after the groups. The real index is k.
		for(i=length;i<length+perm_Level.length;i++){
			int k = i - length;  //perm_Level数组第k项
			int groupSize = perm_Level[k].length;
			for(j=0;j<groupSize;j++){ 
				// Worked case: k = 0 gives categories[3], "DANGER"; k = 1 gives categories[4],
				// "SIGNATUER|SYSTEM". The +3 skips the first three categories, which no perm_Level
				// row feeds.
				if(protLevel2PermMapping.containsKey(RiskCategory.categories[k+3])){  //3对应DANGER
					protLevel2PermMapping.get(RiskCategory.categories[k+3]).add(perm_Level[k][j]);
				}
				else{  
					HashSet<String> permNames = new HashSet<String>();
					permNames.add(perm_Level[k][j]);
					protLevel2PermMapping.put(RiskCategory.categories[k+3], permNames);
				}
				perm2ProtLevelMapping.put(perm_Level[k][j], RiskCategory.categories[k+3]);
			}			
		}
		
	}
	
	
	//输出权限组到权限的mapping，DANGER权限，以及权限到组的mapping
	public static void printInfo() {
		// Reads only the static maps, so before permInitial every group prints as null, because
		// HashMap.get returns null for a missing key.
		int i = 0;
		int length = PermGroup.groups.length;
		
		for(i=0;i<length;i++){
			System.out.println(PermGroup.groups[i] + ": ");
			System.out.println(permGroup2PermMapping.get(PermGroup.groups[i]));
		}
		
		System.out.println("DANGER: ");
		// Only the DANGER set is printed; the SIGNATUER|SYSTEM set built by permInitial is not
		// shown.
		System.out.println(protLevel2PermMapping.get("DANGER"));
		
		System.out.println("----------------");
		System.out.println("----------------");
		System.out.println(perm2PermGroupMapping);		
	}
	
	
	//记录一个权限所属的权限组和风险类
	public void addNumber(String p, PermGroup g, RiskCategory c){
		// The group and level lookups are independent, so one permission can land in both miss
		// sets, in one, or in neither. Example: android.permission.CAMERA is in the DANGER row but
		// in no perm_Group row, so it goes to PermNoGroup and to c.addNumber("DANGER", ...).
		if(perm2PermGroupMapping.containsKey(p)){
			g.addNumber(perm2PermGroupMapping.get(p), p, c);
		}
		else{
			// A HashSet, so adding the same unmatched permission twice keeps one copy, unlike the
			// ArrayList that RiskCategory.addNumber appends to.
			PermNoGroup.add(p);
		}
		
		if(perm2ProtLevelMapping.containsKey(p)){
			// The key passed is the level name, DANGER or SIGNATUER|SYSTEM, as stored by
			// permInitial.
			c.addNumber(perm2ProtLevelMapping.get(p), p);
	    }
		else{
			PermNormal.add(p);
		}
	}
	
	public void clearInfo(){
		// Empties only this instance's miss sets; the static tables from permInitial stay loaded,
		// so they need not be rebuilt between inputs.
		PermNoGroup.clear();
		PermNormal.clear();
	}
	
	public void printOthers(FileWriter fw){
      // The writer is neither flushed nor closed here, so the caller keeps ownership of it; an
      // IOException is printed and swallowed, and any writes after the failing one are skipped.
      try {
		fw.write("Permissions not in group:\n\t");
		// HashSet.toString gives a bracketed, comma-separated list in no fixed order.
		fw.write(PermNoGroup.toString()+"\n");
		fw.write("Permissions not dangerous:\n\t");
		fw.write(PermNormal.toString()+"\n");
	} catch (IOException e) {
		e.printStackTrace();
	}
		
		
	}
	
}
