package com.bravimex.ems.utils.arithmetic;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

/**
 * CRC算法。
 * 
 */
public class CRC {
	/**
	 * 计算一个文件的CRC码
	 * 
	 * @param file
	 *            文件对象
	 * @return CRC码
	 */
	public static long getFileCRCCode(File file) throws IOException {
		// The stream opened here is closed by this method, not by getStreamCRCCode.
		FileInputStream fileinputstream = new FileInputStream(file);
		try {
			return getStreamCRCCode(fileinputstream);
		} finally {
			fileinputstream.close();
		}
	}

	/**
	 * 计算输入流的CRC码
	 * 
	 * @param inputstream
	 *            待检查的流
	 * @return CRC码
	 */
	public static long getStreamCRCCode(InputStream inputstream) throws IOException {
		CRC32 crc32 = new CRC32();
		CheckedInputStream checkedinputstream = new CheckedInputStream(inputstream, crc32);
		// Reading to end of stream feeds every byte through the checksum; stopping early gives a
		// CRC of a prefix only.
		do {
			int i = checkedinputstream.read();
			if (i == -1)
				break;
		} while (true);
		// Result is the CRC32 in the low 32 bits, 0 to 4294967295; an empty stream gives 0.
		return crc32.getValue();
	}

	/**
	 * 计算文件的CRC码
	 * 
	 * @param file
	 *            文件的名称
	 * @return CRC码
	 */
	public static long getFileCRCCode(String file) throws IOException {
		return getFileCRCCode(new File(file));
	}

	/**
	 * 保存CRC码到文件
	 * 
	 * @param file
	 *            要保存到的file
	 * @param crc
	 *            CRC码
	 */
	public static void saveCRC2File(String file, long crc) {
		try {
			FileOutputStream out = new FileOutputStream(file);
			// The CRC32 is written as 4 bytes, high byte first.
			try {
				new DataOutputStream(out).writeInt((int) crc);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
