/*
 * Unpacks zip or rar archives into a target folder and offers file-name and image-size helpers for
 * uploaded resources. extractResrouce chooses the unpacker by the archive's name, and each
 * unpacker checks every entry. It rejects entries whose extension is in the denied list, using
 * getExtensionName. It also passes each target path through checkInFolder, which throws when the
 * canonical path falls outside the target folder. Any such rejection ends extraction with an
 * AppException, and files already written stay on disk.
 */
package com.dortalor.util;

import com.dortalor.exception.AppException;
import com.dortalor.log.Logger;
import com.dortalor.util.bean.ResourceInfo;

import de.innosystec.unrar.Archive;
import de.innosystec.unrar.exception.RarException;
import de.innosystec.unrar.rarfile.FileHeader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class ResourceUtil
{
	private final static Logger log = Logger.getLogger(ResourceUtil.class);
	
	/**
	 * convert byte[] to String, 截断到第一个空字节为止。
	 * @param fileNameByte
	 * @return 转换后是去掉空字节后的字符串
	 */
	public static String getInnerFileName(byte[] fileNameByte)
	{
		// 1. Linux 文件名时字节数组,不能直接转换成String，否则有乱码;
		// 2. 而在Windows里（应该字符数组），转换的字符串有空字符，
		// 3. 去掉空字符，转换成String
		String contentText = new String(fileNameByte);
		// Cuts the name at the first zero byte, so bytes 'a','b',0,'c' give "ab"; with no zero
		// byte the whole array is converted with the platform default charset.
		for (int i = 0; i < fileNameByte.length; i++)
		{
			if (fileNameByte[i] == 0)
			{
				contentText = new String(fileNameByte, 0, i);
				break;
			}
		}
		return contentText;
	}
	
	/**
	 * 把rar压缩包里的内容全部解压到 extractToFolder 文件夹里，并返回这个文件夹；
	 * 
	 * @param rarArchive
	 * @param extractToFolder
	 * @param deniedExtensions 不允许上传类型
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static File unRarResource(File rarArchive, String extractToFolder, String deniedExtensions) throws AppException
	{
		// The archive is closed by try-with-resources, and IOException and RarException are both
		// wrapped in AppException.
		try (Archive archive = new Archive(rarArchive))
		{
			List<FileHeader> fileHeaders = archive.getFileHeaders();
			
			File extractFolder = new File(extractToFolder);
			// Directory not exists, create it
			if (!extractFolder.exists())	extractFolder.mkdir();
			
			for (FileHeader fileHeader : fileHeaders)
			{
				// getUnicodeFileName DO NOT USE THIS ON Linux
				// fileHeader.getFileNameString(); DO NOT USE THIS ON LINUX
				String fileNameString = getInnerFileName(fileHeader.getFileNameByteArray());
				// The folder check runs before any write, so an entry such as "../x" aborts the
				// whole run after earlier entries were already extracted.
				File unpackedFile = checkInFolder(extractFolder, new File(extractToFolder, fileNameString));
				// create parent dir
				File parentFolder = unpackedFile.getParentFile();
				parentFolder.mkdirs();
				
				// 解压方法0x30且版本0x14的条目按目录处理
				if (Integer.toHexString(fileHeader.getUnpMethod()).equals("30") &
					Integer.toHexString(fileHeader.getUnpVersion()).equals("14"))
				{
					// Entries with unpack method 0x30 and version 0x14 only get a directory
					// created, and no data is extracted for them.
					if (!unpackedFile.exists())
					{
						// Directory not exists, create it
						unpackedFile.mkdir();
					}
				}
				else
				{
					if (deniedExtensions!= null)
					{
						String ext = getExtensionName(fileNameString.toLowerCase());
						// The denied list is split on runs of non-word characters, so
						// "exe|jsp|bat" gives [exe, jsp, bat]; only the entry's extension is
						// lowercased, so list items must be lowercase to match.
						if (Arrays.asList(deniedExtensions.split("\\W+")).contains(ext))
						{
							log.error("拒绝上传文件名："+fileNameString);
							throw new AppException("拒绝上传文件类型："+ext);
						}
					}
					// FileOutputStream replaces any existing file of the same name in the folder.
					try (OutputStream os = new FileOutputStream(unpackedFile))
					{
						archive.extractFile(fileHeader, os);
					}
				}
			}
			
			return extractFolder;
		}
		catch (IOException e)
		{
			throw new AppException(e);
		}
		catch (RarException e)
		{
			throw new AppException(e);
		}
	}
	
	/**
	 * 解压zip压缩包<br/>
	 * 
	 * @param zipArchive zip压缩包
	 * @param extractToFolder 目标解压文件夹
	 * @param deniedExtensions 不允许上传类型,如 exe|jsp|bat
	 * @return 返回：解压后保存的目标文件夹
	 * @throws AppException
	 */
	public static File unZipResrouce(File zipArchive, String extractToFolder, String deniedExtensions) throws AppException
	{
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipArchive)))
		{
			ZipEntry entry = null;
			File extractFolder = new File(extractToFolder);
			// Directory not exists, create it
			if (!extractFolder.exists())	extractFolder.mkdir();
			
			// Entries arrive in stream order, and a file may come before its directory entry, so
			// each file also creates its own parent folders.
			while ((entry = in.getNextEntry()) != null)
			{
				String entryName = entry.getName();
				if (entry.isDirectory())
				{
					File file = checkInFolder(extractFolder, new File(extractFolder, entryName));
					file.mkdirs();
					if (log.isInfoEnabled())
						log.info("创建文件夹:"+entryName);
				}
				else
				{
					if (deniedExtensions!= null)
					{
						String ext = getExtensionName(entryName.toLowerCase());
						// Here the extension is checked before checkInFolder; the rar path checks
						// the folder first.
						if (Arrays.asList(deniedExtensions.split("\\W+")).contains(ext))
						{
							log.error("拒绝上传文件名："+entryName);
							throw new AppException("拒绝上传文件类型："+ext);
						}
					}
					
					File unpackedFile = checkInFolder(extractFolder, new File(extractFolder, entryName));
					unpackedFile.getParentFile().mkdirs();
					try (OutputStream os = new FileOutputStream(unpackedFile))
					{
						// Buffer Size
						byte[] buf = new byte[1024 * 10];
						int len;
						// read returns -1 at the end of the current entry, so this loop copies
						// only that entry, in 10 KB chunks.
						while ((len = in.read(buf)) > 0)
						{
							os.write(buf, 0, len);
						}
					}
					in.closeEntry();
					
					if (log.isInfoEnabled())
						log.info("解压文件:"+entryName);
				}
			}
			
			return extractFolder;
		}
		catch (IOException e2)
		{
			throw new AppException(e2);
		}
	}

	
	/**
	 * 根据文件类型（.zip或rar），解压
	 * @param archiveFile 压缩包
	 * @param extractToFolder 解压后保存的目标文件夹 
	 * @param deniedExtensions 不允许上传类型
	 * @throws AppException 
	 */
	public static File extractResrouce(File archiveFile, String extractToFolder, String deniedExtensions) throws AppException
	{
		if (archiveFile != null)
		{
			// Every name not ending in ".zip", whatever its suffix, is handed to the rar unpacker;
			// a null file returns null.
			if (archiveFile.getName().toLowerCase().endsWith(".zip"))
			{
				return unZipResrouce(archiveFile, extractToFolder, deniedExtensions);
			}
			else
			{
				return unRarResource(archiveFile, extractToFolder, deniedExtensions);
			}
		}
		return null;
	}

	/**
	 * Canonical paths resolve "." and ".." segments and symbolic links. The trailing separator
	 * keeps base "/out" from accepting "/output/x", and a path equal to the base itself (entry
	 * "./") is accepted.
	 */
	private static File checkInFolder(File folder, File file) throws AppException
	{
		String base;
		String path;
		try
		{
			base = folder.getCanonicalPath();
			path = file.getCanonicalPath();
		}
		catch (IOException e)
		{
			throw new AppException(e);
		}
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		if (!path.equals(base) && !path.startsWith(prefix))
		{
			log.error("文件路径不在解压文件夹内：" + file.getPath());
			throw new AppException("非法的文件路径：" + file.getPath());
		}
		return file;
	}

	public static String getExtensionName(String resourceName)
	{
		// With no dot, lastIndexOf gives -1, so the whole name is returned; "a.tar.gz" gives "gz".
		return resourceName.substring(resourceName.lastIndexOf(".") + 1);
	}
	
	public static void getResourceInfo(String extName, InputStream in, ResourceInfo info) throws AppException
	{
		if ("swf".equalsIgnoreCase(extName))
		{
			// flash
			SWFFile swf = new SWFFile(in);
			info.setWidth(swf.getWidth());
			info.setHeight(swf.getHeight());
			info.setSize(swf.getSize());
		}
		else
		{
			try
			{
				// image
				Iterator<?> iterator = ImageIO.getImageReadersBySuffix(extName);
				// If no ImageIO reader exists for the suffix, next() throws
				// NoSuchElementException, which the catch below wraps in AppException; only the
				// first image, index 0, is measured.
				ImageReader reader = (ImageReader) iterator.next();
				ImageInputStream iis = ImageIO.createImageInputStream(in);	// 设置源
				reader.setInput(iis, false);
				int height = reader.getHeight(0);
				int width = reader.getWidth(0);
				reader.dispose();
				
				info.setWidth(width);
				info.setHeight(height);
			}
			catch (Exception e)
			{
				throw new AppException(e);
			}
		}
	}
	
	/**
	 * 删除文件,如果已经删除返回true:否则返回false
	 * @param file File 子类
	 * @return
	 */
	public static boolean removeFile(File file)
	{
		try
		{
			// Returns false for null, for a missing file and when delete fails; exceptions are
			// logged, not thrown.
			if (file == null) return false;
			if (file.exists())
			{
				return file.delete();
			}
			
		}
		catch (Exception e)
		{
			log.error("删除文件"+file.getName()+"失败!", e);
		}
		
		return false;
	}
	
	/**
	 * 取得在指定文件夹中不重名的保存文件名；<br/>
	 * isChinese为true时以日期命名，否则以原文件名加序号命名
	 * 
	 * @param date 日期
	 * @param isChinese 是否以日期命名
	 * @param filePath String 文件保存所在文件夹
	 * @param fileName String 用户的文件上传名
	 * @return fileName String 实际保存的文件名
	 */
	public static String renameToFile(Date date, boolean isChinese, String filePath, String fileName)
	{
		// Without isChinese, "photo.png" tries "photo_1.png", then "photo_2.png", and so on until
		// no file of that name exists. With isChinese, it tries the timestamp name
		// "<yyMMddhhmmss>.png", then the same name with 2, 3 and so on appended before ".png".
		int i = 1;
		File fileToSave = null;
		String ext = getExtensionName(fileName);
		String nameWithoutExt = isChinese ? DateUtil.getFormatDate(date, "yyMMddhhmmss") : getNameWithoutExtension(fileName);

		// rename the same name of file
		do
		{
			// 带序号
			fileName = nameWithoutExt + "_" + i + "." + ext;
			if (isChinese)
			{
				fileName = (i == 1) ? (nameWithoutExt + "." + ext) : (nameWithoutExt + i + "." + ext);
			}

			fileToSave = new File(filePath, fileName);
			
			// 递增序号
			i++;
		} while (fileToSave.exists()); // this file is exists
		
		return fileName;
	}
	
	/**
	 * 返回滤掉路径的文件名
	 * @param path
	 * @return
	 */
	public static String getFileName(String path)
	{
		// A backslash is searched first and the slash only when there is none, so "C:\a/b.txt"
		// gives "a/b.txt".
		int i = path.lastIndexOf("\\");
		if (i<0) i = path.lastIndexOf("/");
		if (i >= 0)
			path = path.substring(i + 1);
		
		return path;
	}
	
	/**
	 * 返回去掉扩展名的名字,如“ab.png”得到“ab”
	 * @param fileName
	 * @return
	 */
	public static String getNameWithoutExtension(String fileName)
	{
		// Only the last dot counts: "archive.tar.gz" gives "archive.tar".
		int i = fileName.lastIndexOf(".");
		return i < 0 ? fileName : fileName.substring(0, i);
	}
	
	/**
	 * 返回文件系统路径：如：
	 * /upload/image/user/yyyy-MM-dd/
	 * @param userPath
	 * @param uploadDate
	 * @return
	 */
	public static String getResourcePath(String userPath, Date uploadDate)
	{
		// For userPath "u1" the result has the form "/upload/image/u1/<yyyy-MM-dd>/".
		StringBuffer path = new StringBuffer("/upload/image/");
		path.append(userPath).append("/");
		path.append(DateUtil.getFormatDate(uploadDate, "yyyy-MM-dd"));
		path.append("/");
		
		return path.toString();
	}

}
