package com.dortalor.dao;

/**
 * Derives count queries from the statement text by scanning characters from the end.
 */
public abstract class CountUtil 
{
	private static final String ORDER = "order";
	
	public static String countSQL(DAOMeta meta)
	{
		String strSQL = meta.getStrSQL();
		StringBuffer countSQL = new StringBuffer();
		// A grouped query yields one row per group, so its rows are counted through a derived
		// table.
		if(isSelfGroupBy(strSQL))
		{
			if(isSelfOrderBy(strSQL))
			{
				countSQL.append("select count(c1) as count from (select count(*) c1 ");
				// Cuts from the last lowercase "order" onward. The text must contain it, since
				// substring rejects the -1 from lastIndexOf.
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
		// Removes every "fetch", including inside longer words.
		return countHQL.toString().replaceAll("fetch","");
	}
	
	@SuppressWarnings("static-method")
	protected static String findQueryFrom(String sql,DAOMeta meta)
	{
		int skipParam = 0;
		int sum = 0;
		String querySQL = null;
		// Scans right to left down to index 4, so charAt(i-3) stays in range and indices 0 to 3
		// are never examined. sum balances characters 40 and 41, and a keyword counts only at
		// zero and as a whole word. Each later hit overwrites querySQL, so the leftmost hit wins.
		for(int i=sql.length()-1;i>3;i--)
		{
			char c = sql.charAt(i);
			if(c == 40)
			{
				sum++;
			}
			else if(c == 41)
			{
				sum--;
			}
			else if(c == 109 && sql.charAt(i-1) == 111 && sql.charAt(i-2) == 114 && sql.charAt(i-3) == 102 && sum == 0
					&& !Character.isJavaIdentifierPart(sql.charAt(i-4)) && (i+1 == sql.length() || !Character.isJavaIdentifierPart(sql.charAt(i+1))))
			{
				querySQL = sql.substring(i-3);
				skipParam = 0;
			}
			if(querySQL != null)
			{
				// Counts characters 63 left of the latest (leftmost) hit into skipParam. With no
				// hit, skipParam is 0 and the whole text is returned.
				if(c == 63)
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
			if(c == 40)
			{
				sum++;
			}
			else if(c == 41)
			{
				sum--;
			}
			else if(c == 110 && sql.charAt(i-1) == 111 && sql.charAt(i-2) == 105 && sql.charAt(i-3) == 110 && sql.charAt(i-4) == 117 && sql.charAt(i-5) == 32 && 
					sql.charAt(i+1) == 32 && sum == 0)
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
			if(c == 40)
			{
				sum++;
			}
			else if(c == 41)
			{
				sum--;
			}
			else if(c == 112 && sql.charAt(i-1) == 117 && sql.charAt(i-2) == 111 && sql.charAt(i-3) == 114 && sql.charAt(i-4) == 103 && sql.charAt(i-5) == 32 && 
					sql.charAt(i+1) == 32 && sum == 0)
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * A match needs a space on both sides and a zero balance.
	 */
	@SuppressWarnings("static-method")
	protected static boolean isSelfOrderBy(String sql)
	{
		int sum = 0;
		for(int i=sql.length()-1;i>3;i--)
		{
			char c = sql.charAt(i);
			if(c == 40)
			{
				sum++;
			}
			else if(c == 41)
			{
				sum--;
			}
			//109 == m
			//111 == o
			//114 == r
			//32 == ' '
			else if(c == 114 && sql.charAt(i-1) == 101 && sql.charAt(i-2) == 100 && sql.charAt(i-3) == 114 && sql.charAt(i-4) == 111 && sql.charAt(i-5) == 32 && 
					sql.charAt(i+1) == 32 && sum == 0)
			{
				return true;
			}
		}
		return false;
	}
}
