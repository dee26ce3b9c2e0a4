/*
 * Static byte-level IO helpers: Java serialization to and from byte arrays, saving and loading
 * files or classpath resources, gzip compression, stream copying, a length-prefixed block format
 * over object streams, class loading by name and process launching. Methods that open streams
 * close them in a finally block through close, which accepts null and swallows close errors, so
 * callers see only the primary exception. writeByte and readByte(ObjectInputStream) form a pair:
 * an int length, then that many bytes, where a non-positive length means no bytes follow.
 */
package com.zaldevel.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * IO工具方法
 */
public abstract class IOUtils {

	/**
	 * Cached host address set by the first successful getLocalIp call; it stays null after a
	 * failed lookup, so a later call tries again.
	 */
	private static String localIp = null;

	/**
	 * 序列化对象,将对象转化成byte数组,由于是IO操作,需要捕捉异常 检查运行期异常 防止文件流异常导致的应用程序异常
	 * 
	 * @param obj
	 *            需要序列化的对象
	 * @return 序列化后的数据
	 * @throws IOException
	 *             序列化异常,IO操作异常
	 */
	public static byte[] objToByte(Object obj)
			throws IOException {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		ObjectOutputStream dout = null;
		try {
			dout = new ObjectOutputStream(bout);
			dout.writeObject(obj);
			// ObjectOutputStream buffers its block data, so it must be flushed before the array is
			// taken or the tail of the object could be missing.
			dout.flush();
			return bout.toByteArray();
		} finally {
			closeOutputStream(dout);
		}
	}

	/**
	 * 反序列化方法 对应方法objToByte() 反序列化一个对象从byte数组,对对象反序列化
	 * 
	 * @param bs
	 *            需要反序列化的原数据
	 * @return 反序列化后的对象
	 * @throws IOException
	 *             反序列化异常,IO操作异常
	 */
	public static Object byteToObject(byte[] bs) throws IOException {
		Object o = null;
		// A null or empty array yields null rather than an exception.
		if (bs != null && bs.length != 0) {
			ByteArrayInputStream bis = new ByteArrayInputStream(bs);
			ObjectInputStream oos = new ObjectInputStream(bis);
			try {
				o = oos.readObject();
			} catch (ClassNotFoundException e) {
				// A missing class is rethrown as IOException so callers handle one checked type;
				// only the original message is kept.
				throw new IOException("Class Not Foud:" + e.getMessage());
			} finally {
				closeInputStream(oos);
			}
		}
		return o;
	}

	/**
	 * 关闭输入流 在进行IO操作的时候,结束动作一定要进行流关闭的操作,当然,此方法不是必须的,因为可以使用代码了...嘿嘿
	 * 
	 * @param is
	 *            需要关闭的输入流,
	 */
	public static void closeInputStream(InputStream is) {
		close(is);
	}

	/**
	 * 关闭输出流 在进行IO操作的时候,结束动作一定要进行流关闭的操作,
	 * 当然,此方法不是必须的,因为可以使用代码了...嘿嘿
	 * 
	 * @param os
	 *            需要关闭的输出流
	 */
	public static void closeOutputStream(OutputStream os) {
		close(os);
	}

	/**
	 * 根据类名字符串创建对象,调用的时候需要转型
	 * 
	 * @param <T>
	 *            转型类型
	 * @param className
	 *            类名字符串
	 * @return 自由转型对象 如果创建失败会抛出异常
	 * @throws Exception
	 *             方法异常
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static <T> T newInstance(String className) throws Exception {
		Class<?> c = loadClass(className);
		return (T) c.newInstance();
	}

	/**
	 * 加载字符串为指定的Class类(只是加载),之后创建对象 此方法采用当前线程加载的加载器进行对象加载,如果为NULL的话采用默认的方式进行加载
	 * 
	 * @param className
	 *            待加载的类名字符串
	 * @return 加载完后的Class对象
	 * @throws ClassNotFoundException
	 *             未找到类异常..无法加载
	 */
	public static Class<?> loadClass(String className)
			throws ClassNotFoundException {
		Class<?> c = null;
		try {
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			if (loader != null) {
				// initialize is false here, so static initializers wait until first use; the
				// fallback Class.forName(String) does initialize the class.
				c = Class.forName(className, false, loader);
			} else {
				c = Class.forName(className);
			}
		} catch (ClassNotFoundException e) {// 加载基本类型的类---
			if ("int".equals(className)) {
				c = int.class;
			} else if ("short".equals(className)) {
				c = short.class;
			} else if ("long".equals(className)) {
				c = long.class;
			} else if ("byte".equals(className)) {
				c = byte.class;
			} else if ("double".equals(className)) {
				c = double.class;
			} else if ("float".equals(className)) {
				c = float.class;
			} else if ("char".equals(className)) {
				c = char.class;
			} else if ("boolean".equals(className)) {
				c = boolean.class;
			} else {
				throw e;
			}
		}
		return c;
	}

	/**
	 * 写入文件 将数据写入指定的文件中,如果文件不存在的话就进行创建
	 * 
	 * @param path
	 *            路径
	 * @param datas
	 *            数据
	 * @throws IOException
	 *             写入异常,无法写入,没有权限写入,安全管理起异常等等
	 */
	public static void saveToFile(String path, byte[] datas) throws IOException {
		// A null array writes nothing and creates no file; an empty array creates or truncates the
		// file.
		if (datas != null) {
			FileOutputStream fo = null;
			try {
				fo = new FileOutputStream(path);
				fo.write(datas);
				fo.flush();
			} catch (FileNotFoundException e) {
				// A missing parent directory surfaces as FileNotFoundException; the text before
				// the last separator is created as directories and the save is retried, e.g.
				// "data/a/b.bin" on a '/' host creates "data/a" and writes again, while a second
				// failure finds mkdirs returning false and rethrows.
				int idx = path.lastIndexOf(File.separator);// 取得最后一个路径分割符的位置
				if (idx > 0) {
					String dir = path.substring(0, idx);// 取得前面都是路径
					File dirfile = new File(dir);
					if (!dirfile.mkdirs()) {// 无法创建父目录
						throw e;
					}
					saveToFile(path, datas);
				} else {
					throw e;
				}
			} finally {
				closeOutputStream(fo);
			}
		}
	}

	/**
	 * 加载文件
	 * 
	 * @param fn
	 * @return 读取到的数据
	 */
	public static byte[] loadFromFile(String fn) throws IOException {
		InputStream is = null;
		try {
			// A name containing the host separator is read from the file system; anything else is
			// looked up as a resource through the thread's context class loader, so "conf/app.xml"
			// on a '\' host is treated as a resource.
			if (fn.indexOf(File.separator) >= 0) {
				is = new FileInputStream(fn);
			} else {
				ClassLoader cl = Thread.currentThread()
						.getContextClassLoader();
				is = cl.getResourceAsStream(fn);
			}
			if (is == null) {
				throw new IOException("资源不存在:" + fn);
			}
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[10240];
			int len = 0;
			while ((len = is.read(buf)) > 0) {
				bos.write(buf, 0, len);
			}
			return bos.toByteArray();
		} finally {
			closeInputStream(is);
		}
	}

	/**
	 * 返回适合当前主机的文件路径
	 * 
	 * @param path
	 * @return
	 */
	public static String formatFilePath(String path) {
		// Only converts when the path already contains the host separator: on a '/' host "a/b\c"
		// becomes "a/b/c", while "a\b" has no '/' and is returned unchanged.
		if (File.separatorChar == '\\' && path.contains("\\")) {
			path = path.replace('/', '\\');
		} else if (File.separatorChar == '/' && path.contains("/")) {
			path = path.replace('\\', '/');
		}
		return path;
	}

	/**
	 * 删除文件
	 * 
	 * @param path
	 * @return
	 */
	public static boolean deleteFile(String path) {
		File f = new File(path);
		// A missing file and a failed delete both return false, so callers can't tell them apart.
		return f.exists() ? f.delete() : false;
	}

	/**
	 * 获取本机IP地址
	 * 
	 * @return
	 */
	public static String getLocalIp() {
		if (localIp == null) {
			try {
				localIp = InetAddress.getLocalHost().getHostAddress();
			} catch (Exception e) {
				return null;
			}
		}
		return localIp;
	}

	/**
	 * 数据压缩
	 * 
	 * @param datas
	 *            待压缩数据
	 * @return 压缩后的数据,正确压缩的情况不会发生异常
	 */
	public static byte[] zipBytes(byte[] datas) throws IOException {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		GZIPOutputStream gos = null;
		try {
			gos = new GZIPOutputStream(bout);
			gos.write(datas);
			// finish writes the remaining compressed data and the gzip trailer into bout; without
			// it toByteArray would return an incomplete stream.
			gos.finish();
			return bout.toByteArray();
		} finally {
			closeOutputStream(gos);
		}
	}

	/**
	 * 数据解压缩
	 * 
	 * @param datas
	 *            待解压数据
	 * @return 解压后的字节数据
	 */
	public static byte[] unzipBytes(byte[] datas) throws IOException {
		GZIPInputStream gis = null;
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		try {
			ByteArrayInputStream bis = new ByteArrayInputStream(datas);
			gis = new GZIPInputStream(bis);
			byte[] buf = new byte[1024];
			int len;
			// Reads 1 KB at a time until read reports end of stream, appending each chunk; input
			// without a gzip header fails with IOException in the constructor.
			do {
				len = gis.read(buf, 0, 1024);
				if (len > 0) {
					bout.write(buf, 0, len);
				}
			} while (len > 0);
			return bout.toByteArray();
		} finally {
			closeInputStream(gis);
		}
	}

	/**
	 * 各种流,转换成直接数据,默认会自动关闭流
	 * 
	 * @param is
	 * @return 读取的数据
	 * @throws IOException
	 */
	public static byte[] toBytes(InputStream is) throws IOException {
		// The passed stream is closed whether reading succeeds or fails, so the caller can't reuse
		// it.
		ByteArrayOutputStream bos = new ByteArrayOutputStream(4096);
		try {
			byte[] datas = new byte[1024];
			int len = is.read(datas);
			while (len > 0) {
				bos.write(datas, 0, len);
				len = is.read(datas);
			}
			return bos.toByteArray();
		} finally {
			closeInputStream(is);
		}
	}

	/**
	 * 流拷贝---
	 * 
	 * @param is
	 *            输入流
	 * @param os
	 *            输出流
	 * @param iClose
	 *            完成后是否自动关闭输入流
	 * @param oClose
	 *            完成后是否自动关闭输出流
	 * @return 拷贝的字节数
	 */
	public static long streamCopy(InputStream is, OutputStream os,
			boolean iClose, boolean oClose) throws IOException {
		try {
			byte[] buf = new byte[2048];
			long total = 0;
			int len = 1;
			while (len > 0) {
				len = is.read(buf);
				if (len > 0) {
					total += len;
					os.write(buf, 0, len);
				}
			}
			return total;
		} finally {
			// An output left open is still flushed so buffered bytes reach it; this also runs when
			// the copy fails.
			if (iClose) {
				closeInputStream(is);
			}
			if (oClose) {
				closeOutputStream(os);
			} else {
				os.flush();
			}
		}
	}

	/**
	 * 启动程序
	 * 
	 * @param path
	 *            程序所在路径
	 * @param param
	 *            程序参数,可以为NULL
	 */
	public static void openProcess(String path, String param) throws Exception {
		File f = new File(path);
		if (!f.exists()) {
			throw new Exception("文件不存在: " + path);
		}
		// exec starts the program and returns; the Process is not kept, so this neither waits for
		// it nor reads its output.
		Runtime runtime = Runtime.getRuntime();
		if (param != null) {
			// 路径和参数各为一项，路径里有空格也不会被拆开
			runtime.exec(new String[] { path, param });
		} else {
			runtime.exec(new String[] { path });
		}
	}

	/**
	 * Equal only when both arrays are non-null, the same length and match byte by byte; two empty
	 * arrays are equal, a null on either side is not.
	 */
	public static boolean byteEquals(byte[] srcBytes, byte[] desBytes) {
		boolean b = false;
		if (srcBytes != null && desBytes != null
				&& srcBytes.length == desBytes.length) {
			for (int i = 0; i < desBytes.length; i++) {
				if (srcBytes[i] != desBytes[i]) {
					return b;
				}
			}
			b = true;
		}
		return b;
	}

	/**
	 * 从输入流中读取数据块,一定要读取到所需长度时,否则为抛出IO异常
	 * 
	 * @param ois
	 * @param len
	 * @return
	 * @throws IOException
	 */
	public static byte[] readByte(InputStream ois, int len) throws IOException {
		byte[] datas = new byte[len];
		// The first read may return fewer bytes than asked; e.g. len 10 with 4 bytes read leaves
		// the loop asking for 6 more at offset 4. A negative len fails at array creation.
		int len0 = ois.read(datas);
		if (len0 < 0) {// 流已结束,按未读到数据处理
			len0 = 0;
		}
		while (len0 != len) {
			// End of stream or a zero-byte read before len bytes arrive throws, so a returned
			// array is always fully filled.
			int l = ois.read(datas, len0, len - len0);
			if (l > 0) {
				len0 += l;
			} else {
				throw new IOException("读数据失败,总长度:" + len + ",读取的长度:" + len0);
			}
		}
		if (len0 != len) {
			throw new IOException("读数据异常,请求读取的字节数:" + len + ",实际读取的字节数:"
					+ len0);
		}
		return datas;
	}

	/**
	 * 从输入流中读取数据,此方式与写方式相对应,长度+一块字节数据
	 * 
	 * @param ois
	 * @return
	 * @throws IOException
	 */
	public static byte[] readByte(ObjectInputStream ois) throws IOException {
		int len = ois.readInt();
		// Null was written as -1 and an empty array as 0; both come back as an empty array, never
		// null.
		if (len <= 0) {
			return new byte[0];
		}
		return readByte(ois, len);
	}

	/**
	 * 采用长度+数据的方式输出到输出流
	 * 
	 * @param oos
	 * @param datas
	 * @throws IOException
	 */
	public static void writeByte(ObjectOutputStream oos, byte[] datas)
			throws IOException {
		int i = datas == null ? -1 : datas.length;
		oos.writeInt(i);
		if (i > 0) {
			oos.write(datas);
		}
	}

	/**
	 * 采用长度+数据的方式输出到输出流,赋值长度
	 * 
	 * @param oos
	 * @param datas
	 * @param len
	 * @throws IOException
	 */
	public static void writeByte(ObjectOutputStream oos, byte[] datas, int len)
			throws IOException {
		int len0 = datas == null ? -1 : datas.length;
		if (len0 <= 0) {
			oos.writeInt(len0);
		} else {
			// Only a len within 1..datas.length writes a prefix; otherwise the whole array goes
			// out, e.g. 8 bytes with len 3 writes length 3 and the first 3 bytes, while len 0 or
			// 12 writes length 8 and all of them.
			if (len > 0 && len <= len0) {
				oos.writeInt(len);
				oos.write(datas, 0, len);
			} else {
				oos.writeInt(len0);
				oos.write(datas);
			}
		}
	}

	/**
	 * 关闭
	 */
	public static void close(Closeable close) {
		if (close != null) {
			try {
				close.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Launches one fixed executable path without arguments and prints any failure.
	 */
	public static void main(String[] args) {
		try {
			openProcess(
					"C:\\Program Files\\Web1800\\Web1800Client\\Web1800Client.exe",
					null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
