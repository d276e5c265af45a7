package com.dortalor.test.dao;

import com.dortalor.dao.DAOMeta;

/**
 * Its code holds no invokedynamic, which the ASM 3 of dao.asm can't read.
 */
public class UserNumDAO {
	public DAOMeta findUserNum(String roleId, String status) {
		return new DAOMeta(roleId.concat("/").concat(status));
	}
}
