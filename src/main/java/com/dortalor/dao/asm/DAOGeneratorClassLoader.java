/*
 * Defines classes from raw bytes under the requested name plus "$EnhancedByASM".
 */
package com.dortalor.dao.asm;

public class DAOGeneratorClassLoader extends ClassLoader{
	public Class defineClassFromClassFile(String className, byte[] classFile)
			throws ClassFormatError {
		return defineClass(className + "$EnhancedByASM", classFile, 0,
				classFile.length);
	}
}
