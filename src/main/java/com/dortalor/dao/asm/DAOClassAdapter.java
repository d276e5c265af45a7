package com.dortalor.dao.asm;

import org.objectweb.asm.ClassAdapter;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.MethodVisitor;

/**
 * Renames the class to its name plus "$EnhancedByASM" and checks every method other than the
 * constructors through DAOCheckMethodAdapter.
 */
class DAOClassAdapter extends ClassAdapter {
	public DAOClassAdapter(ClassVisitor cv) {
		super(cv);
	}

	public void visit(int version, int access, String name, String signature, String superName,
			String[] interfaces) {
		super.visit(version, access, name + "$EnhancedByASM", signature, superName, interfaces);
	}

	public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
		MethodVisitor mv = super.visitMethod(access, name, desc, signature, exceptions);
		if (mv != null && !name.startsWith("<")) {
			return new DAOCheckMethodAdapter(mv, name, desc);
		}
		return mv;
	}
}
