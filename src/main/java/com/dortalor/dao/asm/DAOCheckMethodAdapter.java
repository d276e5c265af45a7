package com.dortalor.dao.asm;

import org.objectweb.asm.MethodAdapter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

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
	 * instruction of the body, before the visited code. The method's arguments are loaded for it
	 * and its result is dropped.
	 */
	public void visitCode(){
		int index = 1;
		for (Type type : Type.getArgumentTypes(methodParam)) {
			visitVarInsn(type.getOpcode(Opcodes.ILOAD), index);
			index += type.getSize();
		}
		visitMethodInsn(Opcodes.INVOKESTATIC,"com/dortalor/dao/asm/test/Oracle",methodName,methodParam);
		int size = Type.getReturnType(methodParam).getSize();
		if (size > 0) {
			visitInsn(size == 1 ? Opcodes.POP : Opcodes.POP2);
		}
	}
}
