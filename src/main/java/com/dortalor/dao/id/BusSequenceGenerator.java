/*
 * A Hibernate identifier generator that builds business keys from a prefix, the database's current
 * time in a pattern, and the next value of a sequence. Hibernate calls configure to read the
 * sequence, start and format parameters. After that, generate runs one query per identifier on the
 * session's connection. The key comes back as a String when the mapped type is String. Otherwise
 * the same text goes to LongUtil.getLong.
 */
package com.dortalor.dao.id;

import com.dortalor.util.DateUtil;
import com.dortalor.util.LongUtil;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import org.hibernate.HibernateException;
import org.hibernate.MappingException;
import org.hibernate.dialect.Dialect;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.id.Configurable;
import org.hibernate.id.IdentifierGenerator;
import org.hibernate.type.Type;

/**   
 * @类中文名: BusSequenceGenerator
 * @类英文名: BusSequenceGenerator.java 
 * @功能描述: 业务标识（时间格式+oracle sequence）
 */
public class BusSequenceGenerator implements IdentifierGenerator, Configurable {

	// sequence name
	private static final String SEQUENCE = "sequence";

	// id format prev
	private static final String START = "start";

	// time format pattern
	private static final String FORMAT = "format";

	// default time format
	private static final String FORMAT_DEFAULT = "yyMMddHHmmss";

	// sequence name
	private String sequence = null;

	// id format prev
	private String start = null;

	// time format pattern
	private String format = FORMAT_DEFAULT;

	// id type
	private Type type = null;

	/**
	 * @param session session
	 * @param object object
	 * @throws HibernateException
	 * @功能描述: 获得ID
	 */
	public Serializable generate(SessionImplementor session, Object object)
			throws HibernateException {
		// configure turns an absent sequence into "", so this rejects a missing parameter.
		// generate therefore needs configure to have run first.
		if ("".equals(sequence))
			throw new HibernateException("Sequence Must Be Input[" + sequence
					+ "]");
		Connection conn = null;
		ResultSet rs = null;
		String date = null;
		long id = 0;
		// The sequence name is spliced into the SQL text rather than bound. For example, SEQ_A
		// gives "select SEQ_A.nextval as id,sysdate as curdate from dual".
		StringBuffer bfs = new StringBuffer("select ");
		bfs.append(sequence);
		bfs.append(".nextval as id,sysdate as curdate from dual");
		conn = session.connection();
		// Closing the statement closes its result set as well.
		try (PreparedStatement ps = conn.prepareStatement(bfs.toString())) {
			rs = ps.executeQuery();
			if (rs.next()) {
				id = rs.getLong("id");
				date = DateUtil.getFormatDate(rs.getTimestamp("curdate"), format);
				// The key is start, then the time, then the id. With start "U", the default
				// pattern and nextval 42, it is "U", twelve digits, then "42". The time comes from
				// the database's sysdate, not the JVM clock.
				bfs = new StringBuffer(start);
				bfs.append(date);
				bfs.append(id);
			}
		} catch (SQLException e) {
			throw new HibernateException("SQL Error Cause By ["
					+ e.getMessage() + "]", e);
		}
		if (String.class.equals(type.getReturnedClass()))
			return bfs.toString();
		else
			return LongUtil.getLong(bfs.toString(), null);
	}

	/*
	 * @see org.hibernate.id.Configurable#configure(org.hibernate.type.Type,java.util.Properties,org.hibernate.dialect.Dialect)
	 */
	public void configure(Type type, Properties params, Dialect dl)
			throws MappingException {
		this.type = type;
		sequence = (String) params.get(SEQUENCE);
		start = (String) params.get(START);
		format = (String) params.get(FORMAT);
		// A missing start becomes "", so keys begin with the time. A missing format falls back to
		// yyMMddHHmmss.
		sequence = sequence == null ? "" : sequence.trim();
		start = start == null ? "" : start.trim();
		format = format == null ? FORMAT_DEFAULT : format.trim();
	}

}
