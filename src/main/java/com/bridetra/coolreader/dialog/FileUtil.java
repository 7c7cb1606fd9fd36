/*
 * File helpers for the dialog code: existence checks, reading a whole file as text, measuring a
 * file by reading it, and recursive deletion. delete chooses deleteFile or deleteDirectory
 * depending on what the path names, and deleteDirectory calls itself for subdirectories. readText
 * and fileLength print I/O failures and return an empty string or zero, while the delete helpers
 * report failure by returning false.
 */
package com.bridetra.coolreader.dialog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class FileUtil {	
	
	public static boolean exists(String path) {
		File file = new File(path);
		return file.exists();
	}
	
	public static String readText(String fileName) {
		// Stays empty when the file is missing or reading fails.
		String fileContent = "";
		if (exists(fileName)) {
			FileInputStream inputStream = null;
			ByteArrayOutputStream baos = null;
			DataOutputStream out = null;
			try {
				inputStream = new FileInputStream(new File(fileName));
				baos = new ByteArrayOutputStream();
				out = new DataOutputStream(baos);
				byte[] temp = new byte[1024];
				int len;
				while ((len = inputStream.read(temp)) != -1) {
					out.write(temp, 0, len);
				}
				out.flush();
				// Bytes are decoded with the platform default charset.
				fileContent = baos.toString();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (baos != null) {
						baos.close();
					}
					if (out != null) {
						out.close();
					}
					if (inputStream != null) {
						inputStream.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return fileContent;
	}
	
	/**
	 * Counts bytes by reading the whole file in 512-byte chunks; a missing or unreadable file
	 * gives 0.
	 */
	public static long fileLength(String fileName){    
		byte[] temp = new byte[512];
		int length = 0;
		FileInputStream input = null;
        try {    
            input = new FileInputStream(new File(fileName));
            int len;
            while((len = input.read(temp)) != -1){
            	length += len;
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }finally{
        	if(input != null){
        		try {
        			input.close();
        		} catch (Exception e) {
        			e.printStackTrace();
        		}
        	}
        }
       
        return length;
    }

	public static boolean delete(String filePath) {
		File dirFile = new File(filePath);
		if (!dirFile.exists()) {
			return false;
		}
		if (dirFile.isFile()) {
			return deleteFile(filePath);
		} else {
			return deleteDirectory(filePath);
		}
	}

	public static boolean deleteDirectory(String filePath) {
		boolean flag = true;
		// The trailing separator is added before the File is built; for example, "books/a" becomes
		// "books/a/".
		if (!filePath.endsWith(File.separator)) {
			filePath = filePath + File.separator;
		}
		File dirFile = new File(filePath);
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			return false;
		}
		File[] files = dirFile.listFiles();
		// Deletion stops at the first child that cannot be removed, leaving the remaining children
		// and the directory itself in place.
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				flag = deleteFile(files[i].getAbsolutePath());
				if (!flag)
					break;
			} else {
				flag = deleteDirectory(files[i].getAbsolutePath());
				if (!flag)
					break;
			}
		}
		if (!flag)
			return false;
		// The directory is removed last, once its contents are gone.
		if (dirFile.delete()) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean deleteFile(String filePath) {
		boolean flag = false;
		File file = new File(filePath);
		// Returns false for directories and missing paths; true means a regular file was found and
		// delete was called on it.
		if (file.isFile() && file.exists()) {
			file.delete();
			flag = true;
		}
		return flag;
	}
}
