/*
 * Derives a row-count query from a query's text by replacing everything before its top-level
 * "from" with a count, and drops a trailing order clause. findQueryFrom also records in the
 * DAOMeta how many '?' placeholders sit before that "from", so callers can skip those bind values.
 * The isSelf* checks look for keywords only outside parentheses.
 */
package com.dortalor.dao;

public abstract class CountUtil 
{
	private static final String ORDER = "order";
	
	public static String countSQL(DAOMeta meta)
	{
		String strSQL = meta.getStrSQL();
		StringBuffer countSQL = new StringBuffer();
		if(isSelfGroupBy(strSQL))
		{
			if(isSelfOrderBy(strSQL))
			{
				// A grouped query counts its groups: the inner query yields one row per group, and
				// the outer count(c1) counts those rows.
				countSQL.append("select count(c1) as count from (select count(*) c1 ");
				// The text is cut at its last occurrence of "order", which drops the sort because
				// it does not change a count.
				countSQL.append(findQueryFrom(strSQL.substring(0,strSQL.lastIndexOf(ORDER)),meta));
				countSQL.append(") countTable ");
			}
			else
			{
				countSQL.append("select count(c1) as count from (select count(*) as c1 ");
				countSQL.append(findQueryFrom(strSQL,meta));
				countSQL.append(") countTable ");
			}
		}
		else
		{
			if(isSelfOrderBy(strSQL))
			{
				countSQL.append("select count(*) as count ");
				countSQL.append(findQueryFrom(strSQL.substring(0,strSQL.lastIndexOf(ORDER)),meta));
			}
			else
			{
				countSQL.append("select count(*) as count ");
				countSQL.append(findQueryFrom(strSQL,meta));
			}
		}
		return countSQL.toString();
	}
	
	public static String countHQL(DAOMeta meta)
	{
		String strSQL = meta.getStrSQL();
		StringBuffer countHQL =new StringBuffer();
		if(isSelfOrderBy(strSQL))
		{	
			countHQL.append("select count(*) ");
			countHQL.append(findQueryFrom(strSQL.substring(0,strSQL.lastIndexOf(ORDER)),meta));
		}
		else
		{
			countHQL.append("select count(*) ");
			countHQL.append(findQueryFrom(strSQL,meta));
		}
		// Removes every "fetch", so an HQL "join fetch" becomes a plain join in the count query.
		return countHQL.toString().replaceAll("fetch","");
	}
	
	@SuppressWarnings("static-method")
	protected static String findQueryFrom(String sql,DAOMeta meta)
	{
		int skipParam = 0;
		int sum = 0;
		String querySQL = null;
		// Scans right to left down to index 4, so charAt(i-3) stays in range and indices 0 to 3
		// are never examined. sum balances '(' and ')', and a keyword counts only at
		// zero and as a whole word. Each later hit overwrites querySQL, so the leftmost hit wins.
		for(int i=sql.length()-1;i>3;i--)
		{
			char c = sql.charAt(i);
			if(c == '(')
			{
				sum++;
			}
			else if(c == ')')
			{
				sum--;
			}
			else if(c == 'm' && sql.charAt(i-1) == 'o' && sql.charAt(i-2) == 'r' && sql.charAt(i-3) == 'f' && sum == 0
					&& !Character.isJavaIdentifierPart(sql.charAt(i-4)) && (i+1 == sql.length() || !Character.isJavaIdentifierPart(sql.charAt(i+1))))
			{
				// The hit keeps "from" and everything after it. For "select ? as k from t where
				// id=?" the scan reaches "from", resets skipParam, then counts the one '?' to its
				// left, so skipParam is 1. A "from" inside a parenthesized subquery is skipped
				// because sum is not zero there.
				querySQL = sql.substring(i-3);
				// Resetting discards '?' marks counted after an earlier, further-right hit, since
				// those now fall inside querySQL.
				skipParam = 0;
			}
			if(querySQL != null)
			{
				// Counts the '?' marks left of the latest (leftmost) hit into skipParam. With no
				// hit, skipParam is 0 and the whole text is returned.
				if(c == '?')
				{
					skipParam++;
				}
			}
		}
		meta.setSkipParam(skipParam);
		return (querySQL==null?sql:querySQL);
	}
	
	@SuppressWarnings("static-method")
	protected static boolean isSelfUnionBy(String sql)
	{
		int sum = 0;
		for(int i=sql.length()-1;i>3;i--)
		{
			char c = sql.charAt(i);
			if(c == '(')
			{
				sum++;
			}
			else if(c == ')')
			{
				sum--;
			}
			else if(c == 'n' && sql.charAt(i-1) == 'o' && sql.charAt(i-2) == 'i' && sql.charAt(i-3) == 'n' && sql.charAt(i-4) == 'u' && sql.charAt(i-5) == ' ' && 
					sql.charAt(i+1) == ' ' && sum == 0)
			{
				return true;
			}
		}
		return false;
	}
	
	@SuppressWarnings("static-method")
	protected static boolean isSelfGroupBy(String sql)
	{
		int sum = 0;
		for(int i=sql.length()-1;i>3;i--)
		{
			char c = sql.charAt(i);
			if(c == '(')
			{
				sum++;
			}
			else if(c == ')')
			{
				sum--;
			}
			else if(c == 'p' && sql.charAt(i-1) == 'u' && sql.charAt(i-2) == 'o' && sql.charAt(i-3) == 'r' && sql.charAt(i-4) == 'g' && sql.charAt(i-5) == ' ' && 
					sql.charAt(i+1) == ' ' && sum == 0)
			{
				return true;
			}
		}
		return false;
	}
	
	@SuppressWarnings("static-method")
	protected static boolean isSelfOrderBy(String sql)
	{
		int sum = 0;
		for(int i=sql.length()-1;i>3;i--)
		{
			char c = sql.charAt(i);
			if(c == '(')
			{
				sum++;
			}
			else if(c == ')')
			{
				sum--;
			}
			else if(c == 'r' && sql.charAt(i-1) == 'e' && sql.charAt(i-2) == 'd' && sql.charAt(i-3) == 'r' && sql.charAt(i-4) == 'o' && sql.charAt(i-5) == ' ' && 
					sql.charAt(i+1) == ' ' && sum == 0)
			{
				return true;
			}
		}
		return false;
	}
}
