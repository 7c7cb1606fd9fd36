package com.bridetra.coolreader.dialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public final class ZipUtil {

	/**
	 * Extracts every entry of zipFile under the folder targetDir, which is made when missing. An
	 * entry whose path leads out of targetDir is refused.
	 */
	public static void unzip(File zipFile, String targetDir) throws ZipException, IOException {
		File target = new File(targetDir);
		target.mkdirs();
		String base = target.getCanonicalPath() + File.separator;
		ZipFile zip = new ZipFile(zipFile);
		try {
			byte[] buf = new byte[8192];
			for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements();) {
				ZipEntry entry = entries.nextElement();
				File out = new File(target, entry.getName());
				if (!out.getCanonicalPath().startsWith(base)) {
					throw new ZipException("entry outside the target: " + entry.getName());
				}
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				out.getParentFile().mkdirs();
				InputStream in = zip.getInputStream(entry);
				OutputStream os = new FileOutputStream(out);
				try {
					int n;
					while ((n = in.read(buf)) > 0) {
						os.write(buf, 0, n);
					}
				} finally {
					os.close();
					in.close();
				}
			}
		} finally {
			zip.close();
		}
	}
}
