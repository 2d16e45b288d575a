/*
 * Keeps an on-disk cache of interstitial ad configurations and their media files, and prunes it by
 * timestamp. initCacheDir must run before most other methods, because they read the static
 * cacheDir and several dereference it directly. Configs are serialized, AES-encrypted and written
 * by writeEntry, then read back, decrypted and checked by readEntry and findEntry. trimCache,
 * findEntry and isCacheValid only consider file names that split into exactly three parts: an id,
 * a number and a type. downloadAll fetches remote resources through Downloader and unpacks
 * archives with unzip, counting unfinished downloads in the shared static pendingDownloads.
 */
package com.jalrolio.spincoinlink;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.URLUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@SuppressLint("NewApi")
public class CacheUtils {
	public static final String entryPrefix = "";

	/**
	 * Pairs a file name with the number it is sorted by: a file's lastModified, a directory's
	 * numeric name tail, or an entry name's middle part. The value is boxed as a Long so that
	 * timeComparator can call compareTo on it.
	 */
	public static class CacheItem
	{
		public CacheItem(String name, long timestamp, String type)
		{
			this.name = name;
			this.timestamp = timestamp;
			this.extra = type;
		}
		public String name;
		public Long timestamp;
		public String extra;
	}
	
	/**
	 * Sorts in ascending order, so index 0 is the oldest item. Every pruning loop deletes from the
	 * front of the list and keeps the tail.
	 */
	public static Comparator<CacheItem> timeComparator=new Comparator<CacheItem>() {
		public int compare(CacheItem object1, CacheItem object2) {
			return object1.timestamp.compareTo(object2.timestamp);
		}};

	/**
	 * Stays null until initCacheDir runs. getCachePath and getCachePathString dereference it
	 * without a check, so calling them earlier throws NullPointerException.
	 */
	public static File cacheDir;
	public static String tempSuffix = "";
	public static final String entrySeparator = "";
	public static final String entryExtension = "";
	public static final String extensionSuffix = "";
	public static final String fileSuffix = "";
	public static final String hashPrefix = "";
	public static final String hashSuffix = "";
	public static final String ivText = "";
	/**
	 * configCode and versionCode are appended to the cache path to build the two file names that
	 * isReady requires.
	 */
	public static String configCode = "";
	public static String versionCode = "";
	
	/**
	 * A null or empty hash is ignored, so it never overwrites a stored value. commit() writes
	 * synchronously before the method returns.
	 */
	public static void storeHash(Context ctx, String hashValue) {
		if (hashValue == null || "".equals(hashValue)) return;
		SharedPreferences prefs = ctx.getSharedPreferences(InterstitialConfig.unscramble(""), 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(Strings.decode(""), Base64Codec.encode(hashValue.getBytes()));
		editor.commit();
	}
	
	/**
	 * Returns an empty string when nothing is stored under the key.
	 */
	public static String getStoredHash(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences(Strings.decode(""), 0);
		return prefs.getString(InterstitialConfig.unscramble(""), "");
	}
	
	/**
	 * A null or empty new hash counts as unchanged. The new hash is Base64-encoded before the
	 * comparison because the stored value is kept in that form. With nothing stored yet, the
	 * stored value is "", so any non-empty hash reports a change.
	 */
	public static boolean isHashChanged(Context ctx, String newHash) {
		if (newHash == null || "".equals(newHash)) {
			return false;
		}
		
		String encNew = Base64Codec.encode(newHash.getBytes());
		String encStored = getStoredHash(ctx);
		return !encNew.equals(encStored);
	}

	/**
	 * A name matches only if the decimal form of ts appears after its first character, so a name
	 * that starts with the number is skipped. deleteRecursive removes a directory's contents but
	 * not the directory itself.
	 */
	public static void deleteByTimestamp(final long ts)
	{
		File path = new File(getCachePath());
		File[] cacheFiles = path.listFiles(new FileFilter() {
			public boolean accept(File pathname) {
				return pathname.getName().startsWith(entryPrefix) && pathname.getName().indexOf(new StringBuilder().insert(0, "").append(ts).toString()) > 0;
			}
			});
		// listFiles returns null when the path is not a readable directory, so that case deletes
		// nothing.
		if (cacheFiles != null && cacheFiles.length > 0)
		{
			for (File f : cacheFiles)
			{
				if (f.isDirectory()) {
					deleteRecursive(f);
				} else {
					f.delete();
				}
			}
		}
	}

	/**
	 * Keeps the 10 newest plain files, ordered by lastModified, and the 20 newest directories,
	 * ordered by the number at the end of their names. With 13 files, the loop runs for i = 0..2
	 * and deletes the three oldest. With 10 or fewer files, size - 10 is zero or negative and
	 * nothing is deleted.
	 */
	public static void clearOldFiles()
	{
		File path=new File(getCachePath());
		File[] cacheFiles=path.listFiles(new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				return pathname.getName().startsWith(entryPrefix);
			}});
		List<CacheItem> cacheList=new ArrayList<CacheItem>();
		List<CacheItem> dirList=new ArrayList<CacheItem>();
		if (cacheFiles != null && cacheFiles.length > 0) {
			for (File f : cacheFiles) {
				DebugLog.logLong("","".concat(InterstitialConfig.unscramble("")).concat(f.getName()));
				if (f.isDirectory()) {
					try {
						// A directory whose name tail does not parse as a long throws here. It is
						// left out of dirList and is never pruned.
						long dirTimestamp = Long.parseLong(f.getName().substring(f.getName().lastIndexOf("")+1));
						dirList.add(new CacheItem(f.getName(), dirTimestamp, ""));
					} catch (Exception ex) {
						continue;
					}
				} else {
					cacheList.add(new CacheItem(f.getName(), f.lastModified(), ""));
				}
			}
		}
		
		Collections.sort(cacheList, timeComparator);
		
		DebugLog.logLong("", "".concat(Strings.decode("")).concat(Integer.toString(cacheList.size())));

		for (int i = 0; i < cacheList.size() - 10; i++)
		{
			File fileToRemove=new File(path, cacheList.get(i).name);

			DebugLog.logLong("","".concat(InterstitialConfig.unscramble("")).concat(cacheList.get(i).name));
			
			fileToRemove.delete();
		}
		
		Collections.sort(dirList, timeComparator);
		for (int i=0; i < dirList.size() - 20; i++) {
			File dirToRemove=new File(path, dirList.get(i).name);
			DebugLog.logLong("","".concat(Strings.decode("")).concat(dirList.get(i).name));
			// A directory is removed only after deleteRecursive reports that every child was
			// deleted. If any child failed, the directory and its remaining contents stay.
			if (deleteRecursive(dirToRemove)) {
				dirToRemove.delete();
			}
		}
	}
	
	public static String getCachePathString()
	{
		return new StringBuilder().insert(0, cacheDir.getAbsolutePath()).append("").toString();
	}

	public static boolean deleteFile(File file)
	{
		return file.delete();
	}

	/**
	 * Works depth-first: a subdirectory is emptied before its own delete, because File.delete
	 * fails on a non-empty directory. A failure is remembered but the loop keeps going. The
	 * argument itself is never deleted. A plain file or an unreadable path returns true.
	 */
	public static boolean deleteRecursive(File file) {
		boolean success = true;
		File[] files=file.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					success &= deleteRecursive(f);
				}
				if (!f.delete()) {
					DebugLog.logLong("","".concat(Strings.decode("")).concat(f.toString()));
					success = false;
				}
			}
		}
		
		return success;
	}
	
	/**
	 * Returns false before initCacheDir. Otherwise it creates the directory if needed and requires
	 * both marker files to exist and the config file to be non-empty.
	 */
	public static boolean isReady() {
		if (cacheDir != null) {
			CacheUtils.ensureDir(cacheDir);
			
			File configFile = new File(new StringBuilder().insert(0, cacheDir.getAbsolutePath()).append("").append(Strings.decode("")).append(configCode).toString());
			File versionFile = new File(new StringBuilder().insert(0, cacheDir.getAbsolutePath()).append("").append(InterstitialConfig.unscramble("")).append(versionCode).toString());
			if (!configFile.exists() || !versionFile.exists() || configFile.length() <= 0) {
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}
	
	/**
	 * mkdir creates only the last path component. The setExecutable call is limited to API 9 and
	 * above and gives execute permission to all users, not just the owner.
	 */
	public static void ensureDir(File file) {

		if (!file.exists()) {
			file.mkdir();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
				if (file.exists())
					file.setExecutable(true, false);
		}
		if (file.exists()) {
			// A second directory, derived from this path, is created with mkdirs when it is
			// missing.
			File nomedia = new File(new StringBuilder().insert(0, file.getAbsolutePath()).append("").toString());
			if (!nomedia.exists()) {
				nomedia.mkdirs();
			}
		}
	}
	
	/**
	 * Builds the name from an id, entrySeparator, a number, extensionSuffix and the extension. The
	 * first branch uses the config's timestamp and the mediaId argument. The second uses
	 * config.getMediaId() with an absolute expiry time.
	 */
	public static File buildCacheFile(String mediaId, InterstitialConfig config, String extension) {
		final StringBuffer fileName=new StringBuffer();
		if ("".equals(extension)) {
			fileName.append(mediaId).append(entrySeparator).append(config.getTimestamp()).append(extensionSuffix).append(extension);
		} else if ("".equals(extension)) {
			// Expiry is given in seconds and converted to milliseconds. For example, a mediaExpiry
			// of 3600 gives now + 3,600,000 ms, which trimCache later compares against the current
			// time.
			long expiryTime = System.currentTimeMillis()+(config.getMediaExpiry()*1000L);
			fileName.append(config.getMediaId()).append(entrySeparator).append(expiryTime).append(extensionSuffix).append(extension);
		}
		return new File(getCachePath(), fileName.toString());
	}

	/**
	 * URLUtil.guessFileName derives a file name from the URL. Only the part from the last
	 * occurrence of the decoded marker onward is kept, prefixed by mediaId. If the marker is
	 * absent, lastIndexOf returns -1 and substring(-1) throws StringIndexOutOfBoundsException.
	 */
	public static File buildUrlFile(String mediaId, String url) {
		final String fileName = URLUtil.guessFileName(url,null,null);
		final String cacheFileName = new StringBuilder().insert(0, "").append("").append(mediaId).append(fileName.substring(fileName.lastIndexOf(Strings.decode("")))).toString();
		return new File(getCachePath(), cacheFileName);
	}
	
	/**
	 * Long.parseLong throws NumberFormatException for null as well as for non-numeric text, so
	 * both cases return defaultValue.
	 */
	public static long parseLongOr(String text, long defaultValue) {
		try {
			return Long.parseLong(text);
		} catch (NumberFormatException nfex) {
			return defaultValue;
		}
	}

	public static boolean isCacheFile(File pathname) {
		return pathname.getName().endsWith("");
	}
	
	public static String getCachePath() {
		return cacheDir.getAbsolutePath();
	}
	
	/**
	 * This method has two modes. If a fallback path is already set, it is valid only when that
	 * file exists and its name starts with the media id. Otherwise, the first matching three-part
	 * name in the cache directory is stored into the config as its fallback URL, as a side effect.
	 * File.list does not guarantee order, so when several names match, the one chosen is not
	 * fixed.
	 */
	public static boolean isCacheValid(InterstitialConfig config) {
		if (config.getFallbackUrl() != null) {
			final File fallbackFile = new File(config.getFallbackUrl());
			return (fallbackFile.exists() && 
					fallbackFile.getName().indexOf(new StringBuilder().insert(0, "").append(config.getMediaId()).toString()) == 0);
		} else {
			final String cachePath = getCachePath();
			final File cachePathToSearch = new File(cachePath);
			final String[] htmlFileScan = cachePathToSearch.list(new FilenameFilter() { 
				public boolean accept(File dir, String filename)
				{ 
					String[] splitted = filename.split("");
					if (splitted != null && 
						splitted.length == 3 &&
						splitted[2].equals("") &&
						splitted[0] != null &&
						splitted[0].equals(config.getMediaId())) return true;
					return false;
				} });
			if (htmlFileScan != null && htmlFileScan.length > 0) {
				String fallbackUrl = new StringBuilder().insert(0, cachePath).append(File.separatorChar).append(htmlFileScan[0]).toString();
				config.setFallbackUrl(fallbackUrl);
				return true;
			}
			return false;
		}
	}

	/**
	 * The middle part of each name is treated as an absolute expiry time in milliseconds. Entries
	 * already past that time are removed. Of the rest, only the 10 latest are kept. A middle part
	 * that does not parse becomes 0, so that entry always counts as expired. For example, 14 live
	 * entries means the 4 earliest are added to removeList.
	 */
	public static void trimCache() {
		if (cacheDir == null) return;
		String cachePath = getCachePath();
		File path = new File(cachePath);
		String[] cacheMediaFiles = path.list();
		if (cacheMediaFiles == null || cacheMediaFiles.length == 0) return;
		
		List<CacheItem> cacheList = new ArrayList<CacheItem>();
		List<String> removeList = new ArrayList<String>();
		
		for (String mediaFile : cacheMediaFiles) {
			String[] splitted = mediaFile.split("");
			if (splitted != null && splitted.length == 3 && splitted[2].equals("")) {
				Long timestamp = parseLongOr(splitted[1], 0);
				if (timestamp < System.currentTimeMillis()) {
					removeList.add(mediaFile);
				} else {	
					cacheList.add(new CacheItem(mediaFile, timestamp, ""));
				}
			}
		}
		
		Collections.sort(cacheList, timeComparator);

		for (int i=0; i < cacheList.size() - 10; i++)
		{
			removeList.add(cacheList.get(i).name);
		}
		
		// The exists() check skips names that disappeared after the directory was listed.
		for (int i=0; i < removeList.size(); i++) {
			File fileToRemove = new File(path, removeList.get(i));
			if (fileToRemove.exists()) {
				DebugLog.logLong("","".concat(Strings.decode("")).concat(fileToRemove.getName()).concat(InterstitialConfig.unscramble("")));
				fileToRemove.delete();
			}
		}
	}
	
	/**
	 * Uses a fixed key and IV taken from string literals through the platform default charset.
	 * decrypt must use the same values to read the result back.
	 */
	public static byte[] encrypt(byte[] inbuf) {
		return encryptAes(inbuf, "".getBytes(),"".getBytes());
	}

	@SuppressLint("TrulyRandom")
	public static byte[] encryptAes(byte[] inputBuf, byte[] key, byte[] iv) {
		try {
			Cipher c = Cipher.getInstance(Strings.decode(""));
			String keyAlgorithm = InterstitialConfig.unscramble("");
			SecretKeySpec k = new SecretKeySpec(key, keyAlgorithm);
			// The IV is always 16 bytes. A longer iv is cut to its first 16 bytes, and a shorter
			// one is zero-padded. For example, a 10-byte iv leaves bytes 10 to 15 as zero.
			byte[] realIv = new byte[16];
			System.arraycopy(iv, 0, realIv, 0, iv.length > 16? 16 : iv.length);
			c.init(Cipher.ENCRYPT_MODE, k, new IvParameterSpec(realIv));
			return c.doFinal(inputBuf);	
		} catch (Exception ex) {
			DebugLog.logDetail("","".concat(Strings.decode("")).concat(ex.toString()));
		}

		return null;
	}

	public static byte[] decrypt(byte[] inbuf) {
		return decryptAes(inbuf, "".getBytes(),"".getBytes());
	}

	/**
	 * Mirrors encryptAes and needs the same transformation, key and IV handling. Corrupt or
	 * foreign input, such as bad padding, is logged and returns null instead of throwing.
	 */
	public static byte[] decryptAes(byte[] inputBuf, byte[] key, byte[] iv) {
		try {
			Cipher c = Cipher.getInstance(InterstitialConfig.unscramble(""));
			String keyAlgorithm = Strings.decode("");
			SecretKeySpec k = new SecretKeySpec(key, keyAlgorithm);
			byte[] realIv = new byte[16];
			System.arraycopy(iv, 0, realIv, 0, iv.length > 16? 16 : iv.length);
			c.init(Cipher.DECRYPT_MODE,k,new IvParameterSpec(realIv));
			return c.doFinal(inputBuf);	
		} catch (Exception ex) {
			DebugLog.logDetail("","".concat(InterstitialConfig.unscramble("")).concat(ex.toString()));
		}

		return null;
	}
	
	/**
	 * Uses external storage only when it is available and the permission check passes; otherwise
	 * it uses internal cache storage. A subpath derived from that directory becomes cacheDir and
	 * is created by ensureDir.
	 */
	public static void initCacheDir(Context ctx) {
		cacheDir = ctx.getExternalCacheDir();

		if (cacheDir == null || ctx.checkCallingOrSelfPermission(InterstitialConfig.unscramble("")) != PackageManager.PERMISSION_GRANTED)
			cacheDir = ctx.getCacheDir();
			
		cacheDir = new File(cacheDir + "");
		ensureDir(cacheDir);
	}
	
	/**
	 * Each entry's canonical path must equal the destination or start with it plus a separator.
	 * This rejects names containing ".." that would land outside the destination. Files extracted
	 * before a rejected entry are left on disk.
	 */
	public static boolean unzip(String zipfile, String destination) {
		DebugLog.logLong("", "".concat(Strings.decode("")).concat(zipfile).concat(InterstitialConfig.unscramble("")).concat(destination));
		try (FileInputStream fis = new FileInputStream(zipfile);
			ZipInputStream zis = new ZipInputStream (new BufferedInputStream(fis))) {
			ZipEntry ze;
			int size;
			byte[] buffer = new byte[8192];
			String destCanonical = new File(destination, "").getCanonicalPath();
			// The trailing separator stops a sibling such as /x/cache2 from passing a prefix check
			// for /x/cache.
			String destPrefix = destCanonical.endsWith(File.separator) ? destCanonical : destCanonical + File.separator;
			while ((ze = zis.getNextEntry()) != null) {
				File file = new File(destination, ze.getName());
				String filePath = file.getCanonicalPath();
				if (!filePath.equals(destCanonical) && !filePath.startsWith(destPrefix)) {
					zis.close();
					return false;
				}
				// A file entry needs its parent directory, since archives may list files without
				// separate directory entries. A failing mkdirs aborts with false.
				File dir = ze.isDirectory() ? file : file.getParentFile();
				if (!dir.isDirectory() && !dir.mkdirs()) {
					zis.close();
					return false;
				}
				if (ze.isDirectory()) continue;
				// An existing file at that path is truncated and overwritten. The finally block
				// closes it even when a read fails partway.
				FileOutputStream fout = new FileOutputStream(file);
				try {
					while ((size = zis.read(buffer)) != -1)
						fout.write(buffer, 0, size);
				}
				finally {fout.close();}
				zis.closeEntry();
			}
			zis.close();
			return true;
		} catch (IOException e) {
			DebugLog.logException("",e);
			return false;
		} catch (Exception ex) {
			DebugLog.logException("",ex);
			return false;
		}
	}
	
	/**
	 * The archive is expected inside targetDir and is extracted into targetDir itself.
	 */
	public static boolean unzipInto(String targetDir, String zipfile) {
		String zipfilePath = new StringBuilder().insert(0, targetDir).append(File.separator).append(zipfile).toString();
		return unzip(zipfilePath, targetDir);
	}

	/**
	 * Each stage can fail on its own: serialization (for example, a non-serializable field),
	 * encryption, or the file write. Every failure returns false. Only a failed write deletes the
	 * file, so no truncated entry is left behind.
	 */
	public static boolean writeEntry(File cacheFile, InterstitialConfig config)
	{
		byte[] encodedCachedConfig;
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		try {
			ObjectOutputStream oos=new ObjectOutputStream(baos);
			oos.writeObject(config);
			oos.close();
		} catch (Exception e) {
			DebugLog.logDetail("","".concat(Strings.decode("")).concat(e.toString()));
			return false;
		}
		
		try {
			encodedCachedConfig=encrypt(baos.toByteArray());
		} catch (Exception ex) {
			DebugLog.logDetail("","".concat(InterstitialConfig.unscramble("")).concat(ex.toString()));
			return false;
		}
		
		if (encodedCachedConfig == null) {
			DebugLog.logDetail("",Strings.decode(""));
			return false;
		}
		
		// FileOutputStream truncates an existing file, so a rewrite replaces the whole entry.
		try (FileOutputStream fos=new FileOutputStream(cacheFile)) {
			fos.write(encodedCachedConfig);
			return true;
		} catch (Exception ex) {
			DebugLog.logDetail("","".concat(InterstitialConfig.unscramble("")).concat(ex.toString()));
			deleteFile(cacheFile);
			return false;
		}
	}

	public static InterstitialConfig readEntry(File cacheFile)
	{
		// The buffer is sized from the file length cast to int, so this assumes a file under 2 GB.
		// readFully throws EOFException if the file shrinks in between.
		int toRead = (int)cacheFile.length();
		byte[] fileContent = new byte[toRead];
		DataInputStream dis;
		try
		{
			dis=new DataInputStream(new FileInputStream(cacheFile));
		}
		catch (FileNotFoundException e)
		{
			DebugLog.logDetail("","".concat(Strings.decode("")).concat(e.toString()));
			return null;
		}
		// A try-with-resources on an existing variable needs Java 9 or later; it closes dis after
		// reading.
		try (dis)
		{
			dis.readFully(fileContent);
		}
		catch (IOException e)
		{
			DebugLog.logDetail("","".concat(InterstitialConfig.unscramble("")).concat(e.toString()));
			return null;
		}
		byte[] decodedCachedConfig;
		
		try {
			decodedCachedConfig=decrypt(fileContent);
		} catch (Exception ex) {
			DebugLog.logDetail("","".concat(Strings.decode("")).concat(ex.toString()));
			deleteFile(cacheFile);
			return null;
		}
		
		// decryptAes catches its own exceptions, so null is the normal signal for a bad decrypt.
		// This path leaves the file in place, and findEntry deletes it.
		if (decodedCachedConfig == null) {
			DebugLog.logDetail("",InterstitialConfig.unscramble(""));
			return null;
		}
		
		ObjectInputStream ois;
		ByteArrayInputStream bais=new ByteArrayInputStream(decodedCachedConfig);
		ois = null;
		try
		{
			ois = new ObjectInputStream(bais);
            return (InterstitialConfig)ois.readObject();
		}
		catch (ClassNotFoundException e)
		{
            DebugLog.logDetail("",InterstitialConfig.unscramble("").concat(e.toString()));
            deleteFile(cacheFile);
			return null;
		}
		catch (IOException e)
		{
			DebugLog.logDetail("",InterstitialConfig.unscramble("").concat(e.toString()));
			deleteFile(cacheFile);
			return null;
		}
        finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    DebugLog.logDetail("",Strings.decode("").concat(e.toString()));
                }
            }
        }
	}
	
	// Returns the oldest valid cached config for the id; stale, foreign or broken entries are deleted on the way.
	public static InterstitialConfig findEntry(String uniqueId)
	{
		// Returns null before initCacheDir and when the directory is missing or empty.
		if (cacheDir == null) return null;
		
		String cachePath = getCachePath();
		File path = new File(cachePath);
		String[] cacheFiles = path.list();
		
		if (cacheFiles == null || cacheFiles.length == 0) return null;
		
		List<CacheItem> cacheList = new ArrayList<CacheItem>();
		
		for (String cacheFile : cacheFiles)
		{
			// Only names with three parts, the expected type and this exact id are candidates. The
			// middle part becomes the sort key; a non-numeric one becomes 0 and sorts first.
			String[] parts = cacheFile.split("");
			if (parts != null && parts.length == 3 && parts[2].equals("") && parts[0].equals(uniqueId))
			{
				cacheList.add(new CacheItem(cacheFile, parseLongOr(parts[1], 0), ""));
			}
		}
		
		if (cacheList.size() == 0) return null;
		
		Collections.sort(cacheList, timeComparator);
		long entryExpiry;
		long now = System.currentTimeMillis();
		long age;
		for (CacheItem cacheItem : cacheList) {
			File cacheFile = new File (path, cacheItem.name);
			if (cacheFile.isFile())
			{
				if (!isCacheFile(cacheFile)) continue;
				long lastModified = cacheFile.lastModified();
				// Age is measured in seconds from the file's modification time and compared with
				// config.getExpiry(). For example, a file written 7,200,000 ms ago has age 7200;
				// with an expiry of 3600 it is deleted.
				age = (now - lastModified)/1000;
				
				InterstitialConfig config = readEntry(cacheFile);
				if (config == null)
				{
					cacheFile.delete();
					continue;
				}
				else if (!AdPosition.current().equals(config.getUniqueId())) {
					DebugLog.logLong("",InterstitialConfig.unscramble("").concat(cacheItem.name));
					cacheFile.delete();
					continue;
				}
						
				entryExpiry = config.getExpiry();
				
				if (age > entryExpiry)
				{
					cacheFile.delete();
					continue;
				}

				// isCacheValid can also set the fallback URL on this config, so the returned
				// config may carry a media path.
				if (config.isMediaUrlPresent() && !isCacheValid(config)) {
					cacheFile.delete();
					continue;
				}
				
				// The timestamp is replaced with the number from the file name, and setCache(0) is
				// applied only on this success path.
				config.setTimestamp(cacheItem.timestamp);
				config.setCache(0);
				return config;
			}
		}
		return null;
	}

	/**
	 * The archive is read from targetPath and extracted into a separate zipDirectory.
	 */
	public static boolean unzipToEntry(String targetPath, String zipfile, String zipDirectory) {
		return unzip(targetPath + File.separator + zipfile, zipDirectory);
	}

	// Downloads all matching resources into targetDir; archives are unpacked into a subfolder.
	// The callback reports completion once every download succeeded (at once when none matched), or the first failure.
	public static void downloadAll(List<Triple<URL, String, String>> resources, final File targetDir, final Callback callback) {
		// pendingDownloads is a single static counter. Resetting it here means overlapping calls
		// share and overwrite the same count.
		pendingDownloads = 0;
		if (resources != null && resources.size() != 0) {
			for (Triple<URL, String, String> resource : resources) {
				URL url = resource.first;
				String type = resource.second;
				String fileName = resource.third;
				// An archive whose URL path ends with the marker is saved under the URL's own file
				// name, and the third value names its unpack subfolder. Other resources are kept
				// only when the type matches and a file name is given; skipped ones are not
				// counted.
				boolean isArchive = Strings.decode("").equals(type);
				String unpackDir = "";
				if (isArchive && url.getPath().endsWith(InterstitialConfig.unscramble(""))) {
					String urlFileName = url.getPath().substring(url.getPath().lastIndexOf('/') + 1);
					unpackDir = fileName;
					fileName = urlFileName;
				} else if (!Strings.decode("").equals(type) || fileName == null || "".equals(fileName)) {
					continue;
				}
				// The count goes up once per started download. Each successful listener brings it
				// down, and onSuccess fires when it reaches zero.
				pendingDownloads++;
				final String targetSubDir = unpackDir;
				Downloader.getInstance().download(url.toString(), targetDir.getAbsolutePath(), fileName, new Downloader.Listener() {
					@Override
					public void onFinished(String downloadedPath) {
						boolean success = false;
						if (downloadedPath != null) {
							try {
								// The archive is deleted whether or not it unpacked. Only the
								// unzip result decides success.
								if (downloadedPath.endsWith(StringCodec.decode(""))) {
									File archive = new File(downloadedPath);
									String unpackPath = new StringBuilder().insert(0, targetDir.getAbsolutePath()).append(InterstitialConfig.unscramble(""))
											.append(targetSubDir).toString();
									File unpackFolder = new File(unpackPath);
									if (!unpackFolder.exists()) {
										unpackFolder.mkdir();
									}
									boolean unzipped = CacheUtils.unzip(downloadedPath, unpackPath);
									archive.delete();
									success = unzipped;
								} else {
									success = true;
								}
							} catch (Exception e) {
								// treated as a failed download below
							}
						}
						// A failure cancels every queued download and reports onFailure without
						// changing the counter.
						if (success) {
							CacheUtils.pendingDownloads--;
							if (CacheUtils.pendingDownloads == 0) {
								callback.onSuccess();
								return;
							}
						} else {
							Downloader.getInstance().cancelAll();
							callback.onFailure();
						}
					}
				});
			}
			// When at least one download started, completion is reported only from the listeners.
			if (pendingDownloads > 0) {
				return;
			}
		}
		callback.onSuccess();
	}

	/**
	 * onSuccess is called from downloadAll directly when nothing was queued, and from a listener
	 * otherwise.
	 */
	public static interface Callback {
		public void onSuccess();
		public void onFailure();
	}

	/**
	 * Counts the downloads from the latest downloadAll that have not finished successfully.
	 */
	public static int pendingDownloads = 0;
}
