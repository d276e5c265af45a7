/*
 * Rewrites the bytecode of a given class with ASM and defines the result under a new name.
 * generateDAO reads the class file, runs it through a DAOClassAdapter into a ClassWriter, and
 * hands the bytes to one DAOGeneratorClassLoader.
 */
package com.dortalor.dao.asm;

import java.io.IOException;

import org.objectweb.asm.ClassAdapter;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;

public class DAOGenerator {
	/**
	 * Static, so every generated class from every generator lives in this one loader.
	 */
	private static DAOGeneratorClassLoader classLoader = new DAOGeneratorClassLoader();
	/**
	 * 功能：产生一个DAO类的代理
	 * @param daoClass 一个原始的DAO代理类
	 * @return 被改变后的DAO代理
	 * @throws ClassFormatError 
	 * @throws IllegalAccessException 
	 * @throws InstantiationException 
	 * @throws IOException 
	 */
	public Class generateDAO(Class daoClass)
		throws 	ClassFormatError,
				InstantiationException,
				IllegalAccessException,
				IOException{
		String orginName = daoClass.getName().replaceAll("\\/",".");
		ClassReader cr = new ClassReader(orginName);
        // COMPUTE_MAXS makes the writer recompute max stack and locals for the rewritten methods.
        ClassWriter cw = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        ClassAdapter classAdapter = new DAOClassAdapter(cw);
        // SKIP_DEBUG drops line numbers and local variable names from the output.
        cr.accept(classAdapter, ClassReader.SKIP_DEBUG);
        byte[] data = cw.toByteArray();
        return classLoader.defineClassFromClassFile(daoClass.getPackage().getName() + "." + daoClass.getSimpleName(),data);
	}
}
