/*
 * Converts between the app's key/value Info messages and compact Bluetooth byte packets, in both
 * directions. getByteByMessage parses a message into Info and encodes it by its "type" key.
 * getInfoByBytes decodes a received packet back into an Info with the same keys, so the two act as
 * mirrored pairs. A Wi-Fi connection request travels as up to three packets: a connect packet
 * carrying the encryption kind, plus separate SSID and password parameter packets that
 * getWlanInfoByBytes joins. Numbers that may not fit one byte are spread over several bytes as
 * decimal digits by longToByte and byteToLong.
 */
package com.britenor.bluetoothplayer.client.utils;

import android.util.Log;

import com.britenor.bluetoothplayer.client.model.Info;

/** 
*  byte[] 数据格式：byte[0]是命令类型，byte[1]是命令字，其他是参数
*/
public class BluetoothDataUtil {
	/**
	 * Model codes for byte[1] when byte[0] is TYPE_DEVICE_INFO. They share values with the
	 * CONTROL_ codes, so byte[1] only has meaning together with byte[0].
	 */
	public static final byte INFO_WIFI_MODEL = 0x01;		//wifi信息
	public static final byte INFO_BATTERY_MODEL = 0x02;		//电池信息
	public static final byte INFO_PLAY_MODEL = 0x03;		//播放信息
	public static final byte INFO_NOTICE_MODEL = 0x04;		//通知信息
	public static final byte INFO_DOWN_MODEL = 0x05;		//下载信息
	public static final byte INFO_VALID_MODEL = 0x06;		//有效期信息
	public static final byte INFO_VERSION_MODEL = 0x07;		//版本信息
	/**
	 * Model codes for byte[1] when byte[0] is TYPE_DEVICE_CONTROL.
	 */
	public static final byte CONTROL_PLAY_MODEL = 0x01;		//控制播放
	public static final byte CONTROL_WIFI_MODEL = 0x02;		//wifi控制（连接）
	/**
	 * For this model byte[2] picks the parameter, 0x00 for the SSID and 0x01 for the password, and
	 * the text starts at byte[3].
	 */
	public static final byte CONTROL_WIFI_MODEL_PARAM = 0x03;	//wifi参数（ssid或密码）
	public static final byte TYPE_DEVICE_INFO = 0x01;		//信息
	public static final byte TYPE_DEVICE_CONTROL= 0x02;		//控制
	//是一个wifi命令
	public static boolean isControlWifiModel(byte[] data){
		if(data == null || data.length < 2){
			return false;
		}
		// True for the connect packet and for either parameter packet, so one test can collect all
		// three parts of a Wi-Fi request.
		return (data[0] == TYPE_DEVICE_CONTROL && data[1] == CONTROL_WIFI_MODEL) || (data[0] == TYPE_DEVICE_CONTROL && data[1] == CONTROL_WIFI_MODEL_PARAM);
	}
	
	//是一个wifi-ssid命令
	public static boolean isControlWifiModelSsid(byte[] data){
		if(data == null || data.length < 3){
			return false;
		}
		return data[0] == TYPE_DEVICE_CONTROL && data[1] == CONTROL_WIFI_MODEL_PARAM && data[2] == 0x00;
	}
	
	//是一个wifi-password命令
	public static boolean isControlWifiModelPassword(byte[] data){
		if(data == null || data.length < 3){
			return false;
		}
		return data[0] == TYPE_DEVICE_CONTROL && data[1] == CONTROL_WIFI_MODEL_PARAM && data[2] == 0x01;
	}
	
	//将wifi连接命令及其ssid、密码参数转为信息
	public static Info getWlanInfoByBytes(byte[] data,byte[] ssid,byte[] password){
		Info info = null;
		// Only a connect packet is decoded here, and anything else returns null. The ssid and
		// password arrays are the full parameter packets, header included.
		if(data != null && data.length >= 3 && data[0] == TYPE_DEVICE_CONTROL && data[1] == CONTROL_WIFI_MODEL){
			info = new Info();
			info.put("type", "connectwifi");
			// An encryption byte outside 0x00 to 0x03 leaves the "encryption" key unset.
			switch(data[2]){
				case 0x00:
					info.put("encryption", "OPEN");
					break;
				case 0x01:
					info.put("encryption", "WEP");
					break;
				case 0x02:
					info.put("encryption", "PSK");
					break;
				case 0x03:
					info.put("encryption", "EAP");
					break;
			}
			info.put("ssid", getParamByByte(ssid));
			info.put("password", getParamByByte(password));
		}
		return info;
	}
	
	//将bytes中带参数的类型取出参数为String
	public static String getParamByByte(byte[] data){
		if(data == null || data.length < 3){
			return "";
		}
		// Strips the three header bytes; for example the packet 02 03 00 'a' 'b' yields "ab". The
		// text is decoded with the platform default charset, matching getBytes() in the encoders.
		byte[] rebytes = new byte[data.length - 3];
		for(int i = 0; i < rebytes.length; i++){
			rebytes[i] = data[i + 3];
		}
		return new String(rebytes);
	}
	
	//将有param的命令转为byte[]
	//ssid
	public static byte[] getWlanSsidByteByMessage(String message){
		Info info = new Info(message);
		String ssid = info.getString("ssid");
		// getBytes() uses the platform default charset; the 3-byte SSID parameter header is
		// prepended.
		byte[] temp = ssid.getBytes();
		byte[] bytes = new byte[temp.length + 3];
		bytes[0] = TYPE_DEVICE_CONTROL;
		bytes[1] = CONTROL_WIFI_MODEL_PARAM;
		bytes[2] = 0x00;
		for(int i = 0; i < temp.length; i++){
			bytes[i + 3] = temp[i];
		}
		return bytes;
	}
	//password
	public static byte[] getWlanPasswordByteByMessage(String message){
		Info info = new Info(message);
		String password = info.getString("password");
		byte[] temp = password.getBytes();
		byte[] bytes = new byte[temp.length + 3];
		bytes[0] = TYPE_DEVICE_CONTROL;
		bytes[1] = CONTROL_WIFI_MODEL_PARAM;
		bytes[2] = 0x01;
		for(int i = 0; i < temp.length; i++){
			bytes[i + 3] = temp[i];
		}
		return bytes;
	}
	
	/**
	 * Encodes a message by its "type" key into a packet whose length depends on the type. Each
	 * branch sets byte[0] and byte[1], then packs its fields mostly one per byte.
	 */
	public static byte[] getByteByMessage(String message){
		byte[] bytes = null;
		Info info = new Info(message);
		if(info.getString("type").equals("notice") &&
		   info.getString("message").equals(BluetoothCSUtil.INSTRUCTIONS_CONNECTED_OK)){
			// Only the connected-OK notice is encoded; any other notice matches no branch and
			// yields null.
			bytes = new byte[]{TYPE_DEVICE_INFO,INFO_NOTICE_MODEL,0x01};
		}
		else if(info.getString("type").equals("batteryinfo")){
			int level = info.getInt("level");
			boolean plug = info.getBoolean("plug");
			bytes = new byte[4];
			bytes[0] = TYPE_DEVICE_INFO;
			bytes[1] = INFO_BATTERY_MODEL;
			// The cast keeps only the low eight bits, so a level travels unchanged only within
			// -128 to 127.
			bytes[2] = (byte)level;
			if(plug){
				bytes[3] = 0x01;
			}
			else{
				bytes[3] = 0x00;
			}
		}
		else if(info.getString("type").equals("wifiinfo")){
			int level = info.getInt("level");
			String ssid = info.getString("ssid");
			boolean open = info.getBoolean("open");
			boolean connect = info.getBoolean("connect");
			bytes = new byte[5];
			bytes[0] = TYPE_DEVICE_INFO;
			bytes[1] = INFO_WIFI_MODEL;
			bytes[2] = (byte)level;
			if(open){
				bytes[3] = 0x01;
			}
			else{
				bytes[3] = 0x00;
			}
			if(connect){
				bytes[4] = 0x01;
			}
			else{
				bytes[4] = 0x00;
			}
		}
		else if(info.getString("type").equals("playinfo")){
			String status = info.getString("status");
			int volume = info.getInt("volume");
			int maxvolume = info.getInt("maxvolume");
			
			bytes = new byte[5];
			bytes[0] = TYPE_DEVICE_INFO;
			bytes[1] = INFO_PLAY_MODEL;
			if(status.equals("playing")){
				bytes[2] = 0x01;
			}
			else{
				bytes[2] = 0x00;
			}
			bytes[3] = (byte)volume;
			bytes[4] = (byte)maxvolume;
		}
		else if(info.getString("type").equals("downloadinfo")){
			int nowrank = info.getInt("nowrank");
			int maxrank = info.getInt("maxrank");
			Long dsize = info.getLong("downloadsize");
			Long tsize = info.getLong("totalsize");
			String status = info.getString("status");
			
			bytes = new byte[6];
			bytes[0] = TYPE_DEVICE_INFO;
			bytes[1] = INFO_DOWN_MODEL;
			bytes[2] = (byte)nowrank;
			bytes[3] = (byte)maxrank;
			// Whole-number percentage: 300 downloaded of 1200 total gives 30000 / 1200 = 25. A
			// total of zero sends 0 instead of dividing.
			bytes[4] = (byte)(tsize == 0 ? 0 : (dsize * 100) / tsize);
			
			if(status.equals("beingencrypted")){
				bytes[5] = 0x01;
			}
			else{
				bytes[5] = 0x02;
			}
		}
		else if(info.getString("type").equals("control")){
			
			// The length comes from the decimal digit count of the value in seconds, the same
			// count longToByte produces, so the copy loop below fills exactly the trailing bytes.
			if(info.getString("action").equals("instructions_play")){
				String seconds = "" + info.getInt("value") / 1000;
				int length = seconds.getBytes().length;
				bytes = new byte[length + 3];
			}
			else{
				// Actions other than play carry one trailing byte left at 0. An unrecognised
				// action also leaves byte[2] at 0.
				bytes = new byte[4];
			}
			bytes[0] = TYPE_DEVICE_CONTROL;
			bytes[1] = CONTROL_PLAY_MODEL;
			if(info.getString("action").equals("instructions_pause")){
				bytes[2] = 0;
			}
			else if(info.getString("action").equals("instructions_play")){
				bytes[2] = 1;
				// Milliseconds become whole seconds, one digit per byte: a value of 125000 gives
				// 125 and the packet 02 01 01 01 02 05.
				byte[] temp = longToByte(info.getInt("value") / 1000);
				for(int i = 3; i < bytes.length; i++){
					bytes[i] = temp[i - 3];
				}
			}
			else if(info.getString("action").equals("instructions_volum_up")){
				bytes[2] = 2;
			}
			else if(info.getString("action").equals("instructions_volum_down")){
				bytes[2] = 3;
			}
		}
		else if(info.getString("type").equals("connectwifi")){
			// byte[3] is never written and stays 0; the SSID and password go out as separate
			// parameter packets.
			bytes = new byte[4];
			bytes[0] = TYPE_DEVICE_CONTROL;
			bytes[1] = CONTROL_WIFI_MODEL;
			if(info.getString("encryption").equals("WEP")){
				bytes[2] = 0x01;
			}
			else if(info.getString("encryption").equals("PSK")){
				bytes[2] = 0x02;
			}
			else if(info.getString("encryption").equals("EAP")){
				bytes[2] = 0x03;
			}
			else if(info.getString("encryption").equals("OPEN")){
				bytes[2] = 0x00;
			}
		}
		else if(info.getString("type").equals("validinfo")){
			String time = "" + info.getLong("time");
			int validtype = info.getInt("validtype");
			int day = info.getInt("day");
			// Four header bytes plus one byte per two decimal digits, rounded up for an odd count.
			// A time of 1234567 has 7 digits, giving 7 / 2 + 4 + 1 = 8 bytes.
			int length = time.length() / 2 + 4;
			if(time.length() % 2 != 0){
				length += 1;
			}
			bytes = new byte[length];
			bytes[0] = TYPE_DEVICE_INFO;
			bytes[1] = INFO_VALID_MODEL;
			bytes[2] = (byte)validtype;
			bytes[3] = (byte)day;
			
			//从末尾起每两位十进制数字存为一个字节
			for(int i = bytes.length - 1; i > 3; i--){
				// Tracing 1234567: bytes[7] = 67, bytes[6] = 45, bytes[5] = 23, and the single
				// leftover digit fills bytes[4] = 1. Two decimal digits never exceed 99, so
				// parseByte always fits in a byte.
				if(time.length() >= 2){
					bytes[i] = Byte.parseByte(time.substring(time.length() - 2, time.length()));
					time = time.substring(0,time.length() - 2);
				}
				else{
					bytes[i] = Byte.parseByte(time);
				}
			}
		}
		else if(info.getString("type").equals("versioninfo")){
			// The version string is copied as raw bytes after a two-byte header, with no length
			// field. The receiver takes everything after byte[1].
			int length = info.getString("version").getBytes().length + 2;
			bytes = new byte[length];
			bytes[0] = TYPE_DEVICE_INFO;
			bytes[1] = INFO_VERSION_MODEL;
			for(int i = 0; i < info.getString("version").getBytes().length; i++){
				bytes[i + 2] = info.getString("version").getBytes()[i];
			}
		}
		// Logs the decimal byte values joined with no separator. A message that no branch encodes
		// returns null.
		String temp = "";
		for(int i = 0; bytes != null && i < bytes.length; i++){
			temp += bytes[i];
		}
		Log.i("BluetoothDataUtil",temp);
		return bytes;
	}
	
	/**
	 * Decodes a packet into an Info using the keys getByteByMessage reads. A null or under-length
	 * packet, or an unknown type or model, returns an Info without a "type" key.
	 */
	public static Info getInfoByBytes(byte[] data){
		Info info = new Info();
		if(data == null || data.length < 2){
			return info;
		}
		switch(data[0]){
			case TYPE_DEVICE_INFO:
				switch(data[1]){
					case INFO_WIFI_MODEL:
						if(data.length < 5){
							break;
						}
						info.put("type", "wifiinfo");
						info.put("level", data[2]);
						info.put("open", data[3] == 0x00?false:true);
						info.put("connect", data[4] == 0x00?false:true);
						break;
					case INFO_BATTERY_MODEL:
						if(data.length < 4){
							break;
						}
						info.put("type", "batteryinfo");
						info.put("level", data[2]);
						info.put("plug", data[3] == 0x00?false:true);
						break;
					case INFO_PLAY_MODEL:
						if(data.length < 5){
							break;
						}
						info.put("type", "playinfo");
						info.put("status", data[2] == 0x00?"pause":"playing");
						info.put("volume", data[3]);
						info.put("maxvolume", data[4]);
						// Bytes after the five fixed fields form the music name; a packet of
						// exactly five bytes gives an empty name.
						byte[] temp = new byte[data.length - 5];
						for(int i = 0; i < temp.length; i++){
							temp[i] = data[i + 5];
						}
						info.put("musicname", new String(temp));
						break;
					case INFO_NOTICE_MODEL:
						if(data.length < 3){
							break;
						}
						info.put("type", "notice");
						// Any value other than 0x01 is read as the exit notice.
						info.put("message", data[2] == 0x01?BluetoothCSUtil.INSTRUCTIONS_CONNECTED_OK:BluetoothCSUtil.INSTRUCTIONS_EXIT);
						break;
					case INFO_DOWN_MODEL:
						if(data.length < 6){
							break;
						}
						info.put("type", "downloadinfo");
						info.put("nowrank", data[2]);
						info.put("maxrank", data[3]);
						// The percent arrives already computed and is stored under
						// "downloadpercent", not as the two sizes the encoder reads.
						info.put("downloadpercent", data[4]);
						info.put("status", data[5] == 0x01?"beingencrypted":"encryptioncompletion");
						byte[] temp1 = new byte[data.length - 6];
						for(int i = 0; i < temp1.length; i++){
							temp1[i] = data[i + 6];
						}
						info.put("musicname", new String(temp1));
						break;
					case INFO_VALID_MODEL:
						if(data.length < 5){
							break;
						}
						String time = "";
						for(int i = data.length - 1; i > 3; i--){
							// Rebuilds the digit string from the end, padding each byte below 10
							// with a leading zero. For 1, 23, 45, 67 this gives "01234567", which
							// parses to 1234567, so an odd leading digit round-trips.
							time = ( data[i] < 10 ? "0" : "" ) + data[i] + time;
						}
						info.put("type", "validinfo");
						info.put("validtype", (int)data[2]);
						info.put("day", (int)data[3]);
						info.put("time", Long.valueOf(Long.parseLong(time)));
						break;
					case INFO_VERSION_MODEL:
						info.put("type", "versioninfo");
						byte[] temp2 = new byte[data.length - 2];
						for(int i = 0; i < temp2.length; i++){
							temp2[i] = data[i + 2];
						}
						info.put("version", new String(temp2));
						break;
				}
				break;
			case TYPE_DEVICE_CONTROL:
				switch(data[1]){
					case CONTROL_WIFI_MODEL:
						if(data.length < 3){
							break;
						}
						info.put("type", "connectwifi");
						switch(data[2]){
							case 0x00:
								info.put("encryption", "OPEN");
								break;
							case 0x01:
								info.put("encryption", "WEP");
								break;
							case 0x02:
								info.put("encryption", "PSK");
								break;
							case 0x03:
								info.put("encryption", "EAP");
								break;
						}
						break;
					case CONTROL_PLAY_MODEL:
						if(data.length < 3){
							break;
						}
						info.put("type", "control");
						switch(data[2]){
							case 0x00:
								info.put("action", "instructions_pause");
								break;
							case 0x01:
								// Each byte after the action code is one decimal digit of the
								// seconds value.
								byte[] temp = new byte[data.length - 3];
								for(int i = 3; i < data.length; i++){
									temp[i - 3] = data[i];
								}
								info.put("action", "instructions_play");
								// Restores milliseconds: digits 1, 2, 5 give 125 seconds and a
								// value of 125000, stored as a Long.
								info.put("value", Long.valueOf(byteToLong(temp) * 1000));
								break;
							case 0x02:
								info.put("action", "instructions_volum_up");
								break;
							case 0x03:
								info.put("action", "instructions_volum_down");
								break;
						}
						break;
				}
				break;
		}
		// Logs the received decimal byte values joined with no separator.
		String temp = "";
		for(int i = 0; i < data.length; i++){
			temp += data[i];
		}
		Log.i("BluetoothDataUtil",temp);
		return info;
	}
	
	//将数字按十进制位拆分，每位一个字节
	public static byte[] longToByte(long l){
		byte[] bytes = new byte[("" + l).length()];
		for(int i = 0; i < bytes.length; i++){
			// Splits into decimal digits, most significant first. For 125, i = 0 gives 125 / 100 =
			// 1.25, whose remainder mod 10 casts to 1; the next steps give 2 and 5.
			bytes[i] = (byte)((l / Math.pow(10, bytes.length - i - 1)) % 10);
		}
		return bytes;
	}
	
	//将每字节一个十进制位的数组还原为数字
	public static long byteToLong(byte[] bytes){
		long l = 0;
		for(int i = 0; i < bytes.length; i++){
			// Inverse of longToByte: each byte is weighted by the power of ten for its position,
			// so 1, 2, 5 gives 100 + 20 + 5 = 125. An empty array gives 0.
			l += bytes[i] * Math.pow(10, bytes.length - i - 1);
		}
		return l;
	}

}
