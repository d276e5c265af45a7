package com.dortalor.dao.asm;

import org.objectweb.asm.MethodAdapter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

class DAOCheckMethodAdapter extends MethodAdapter{
	private String methodName = null;
	private String methodParam = null;
	public DAOCheckMethodAdapter(MethodVisitor mv,String methodName,String methodParam){
		super(mv);
		this.methodName = methodName;
		this.methodParam = methodParam;
	}
	/**
	 * Emits a static call to Oracle's method with this adapter's name and descriptor as the first
	 * instruction of the body, before the visited code.
	 */
	public void visitCode(){
		visitMethodInsn(Opcodes.INVOKESTATIC,"com/dortalor/dao/asm/test/Oracle",methodName,methodParam);
	}
}
