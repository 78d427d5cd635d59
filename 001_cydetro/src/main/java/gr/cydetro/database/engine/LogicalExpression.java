/*
 * Parses a text query and computes, once and in the constructor, the sorted set of record indexes
 * that satisfy it. The query is split into tokens, then a recursive-descent parser walks them with
 * the shared cursor pos. The levels run from loosest to tightest: OR, AND, NOT or parentheses,
 * then a single condition. Each level returns a hash set of matching row indexes, combined by
 * union, intersection or complement over 0..recordCount-1. Each condition scans every record with
 * the comparator that the field supplies for the operator.
 */
package gr.cydetro.database.engine;

import gnu.trove.TIntHashSet;
import gr.cydetro.database.engine.exception.InvalidLogicalExpressionException;
import gr.cydetro.tableModel.IRecordSet;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A query on a table: conditions <code>field operator value</code> joined with AND, OR and NOT
 * and grouped with parentheses, e.g. <code>name contains 'Ath' AND (pop &gt; 1000 OR capital = true)</code>.
 * A field name with blanks is written in double quotes or brackets, a text value in single or double
 * quotes. The operators are those of the field type (=, !=, &lt;&gt;, &lt;, &lt;=, &gt;, &gt;=, and for
 * text contains/in). An empty query selects every record.
 */
public class LogicalExpression
{
	final Table table;
	final String query;
	final QueryParams params;
	final Object context;
	/**
	 * Token list and cursor shared by the parser methods; each method consumes tokens by advancing
	 * pos.
	 */
	private ArrayList tokens;
	private int pos;
	private RecordSet result;

	public LogicalExpression(Table table, String query, Object context, QueryParams params)
		throws InvalidLogicalExpressionException
	{
		this.table = table;
		this.query = query;
		this.context = context;
		this.params = params;
		// A null query is treated like an empty one, which selects every record.
		tokens = tokenize(query == null ? "" : query);
		pos = 0;
		TIntHashSet set;
		if(tokens.isEmpty())
		{
			set = new TIntHashSet();
			for(int i = 0; i < table.getRecordCount(); i++) set.add(i);
		}
		else
		{
			set = parseOr();
			// Tokens left over mean the top-level parse stopped early, e.g. in "a = 1 )" parseOr
			// consumes three of four tokens, so pos is 3 and not 4, and the query is rejected.
			if(pos != tokens.size()) throw new InvalidLogicalExpressionException(query);
		}
		int[] rows = set.toArray();
		// The hash set has no order, so the indexes are sorted to give ascending records.
		Arrays.sort(rows);
		// Capacity is at least 1, even when no record matches.
		result = new RecordSet(Math.max(rows.length, 1));
		for(int r : rows) result.add(r);
	}

	/** The records that satisfy the expression, ascending */
	public RecordSet getQueryResults() { return result; }

	public IRecordSet getResultRecordSet() { return result; }

	public String getQuery() { return query; }

	// ---------------------------------------------------------------- parser
	private String peek() { return pos < tokens.size() ? (String) tokens.get(pos) : null; }

	/**
	 * Compares without case, so "or", "Or" and "OR" are all consumed as the keyword.
	 */
	private boolean keyword(String k)
	{
		String t = peek();
		if(t != null && t.equalsIgnoreCase(k)) { pos++; return true; }
		return false;
	}

	private String next()
	{
		// Runs out of tokens when a condition is cut short, e.g. "pop >" has no literal.
		if(pos >= tokens.size()) throw new InvalidLogicalExpressionException(query);
		return (String) tokens.get(pos++);
	}

	private TIntHashSet parseOr()
	{
		TIntHashSet r = parseAnd();
		while(keyword("OR") || keyword("||")) r.addAll(parseAnd().toArray());
		return r;
	}

	private TIntHashSet parseAnd()
	{
		TIntHashSet r = parseNot();
		while(keyword("AND") || keyword("&&"))
			r.retainAll(parseNot().toArray());
		return r;
	}

	private TIntHashSet parseNot()
	{
		if(keyword("NOT") || keyword("!"))
		{
			TIntHashSet inner = parseNot();
			TIntHashSet r = new TIntHashSet();
			// Complement taken against all current record indexes, so NOT of an empty set is every
			// record.
			for(int i = 0; i < table.getRecordCount(); i++) if(!inner.contains(i)) r.add(i);
			return r;
		}
		if(keyword("("))
		{
			TIntHashSet r = parseOr();
			// An opening parenthesis without a matching ")" makes the query invalid.
			if(!keyword(")")) throw new InvalidLogicalExpressionException(query);
			return r;
		}
		return parseCondition();
	}

	private TIntHashSet parseCondition()
	{
		// A condition is exactly three tokens: field, operator, literal. The tokenizer groups runs
		// of =!<>&| into a single token, so "pop>=1000" gives "pop", ">=", "1000".
		String fieldName = unquote(next());
		String op = next();
		String literal = next();
		int fi = table.getFieldID(fieldName);
		if(fi < 0) throw new InvalidLogicalExpressionException(fieldName);
		AbstractTableField f = table.getTableField(fi);
		if(!(f instanceof SearchableTableField)) throw new InvalidLogicalExpressionException(fieldName);
		SearchableTableField field = (SearchableTableField) f;
		ObjectComparator comparator = field.getComparatorFor(op);
		// Retried in lower case so that a word operator typed as "CONTAINS" can still find a
		// lower-case key.
		if(comparator == null) comparator = field.getComparatorFor(op.toLowerCase());
		if(comparator == null) throw new InvalidLogicalExpressionException(op);
		Object value;
		String text = unquote(literal);
		// Tested on the raw token, so a bare null searches for empty cells, while a quoted 'null'
		// fails this test and is converted as the text null.
		if(literal.equalsIgnoreCase("null"))
			value = null;
		else
		{
			try { value = Table.convertToFieldType(text, field); }
			catch(RuntimeException e) { throw new InvalidLogicalExpressionException(literal); }
		}
		TIntHashSet r = new TIntHashSet();
		for(int i = 0; i < table.getRecordCount(); i++)
			if(comparator.execute(field.getCellObject(i), value, params)) r.add(i);
		return r;
	}

	private static String unquote(String t)
	{
		// Needs at least two characters so that a lone quote is not stripped; mismatched ends such
		// as 'abc" are returned unchanged.
		if(t.length() >= 2)
		{
			char a = t.charAt(0), b = t.charAt(t.length() - 1);
			if((a == '\'' && b == '\'') || (a == '"' && b == '"') || (a == '[' && b == ']'))
				return t.substring(1, t.length() - 1);
		}
		return t;
	}

	/** Splits the query into names, quoted texts, operators and parentheses */
	static ArrayList tokenize(String q)
	{
		ArrayList r = new ArrayList();
		int i = 0, n = q.length();
		while(i < n)
		{
			char c = q.charAt(i);
			if(Character.isWhitespace(c)) { i++; continue; }
			int start = i;
			// A quoted or bracketed token runs to the next closing character, with no escapes; an
			// unterminated one makes the query invalid.
			if(c == '\'' || c == '"' || c == '[')
			{
				char close = c == '[' ? ']' : c;
				i = q.indexOf(close, i + 1);
				if(i < 0) throw new InvalidLogicalExpressionException(q);
				// Steps past the closing character so that the token keeps its delimiters; unquote
				// strips them later.
				i++;
			}
			else if(c == '(' || c == ')') i++;
			else if("=!<>&|".indexOf(c) >= 0)
			{
				while(i < n && "=!<>&|".indexOf(q.charAt(i)) >= 0) i++;
			}
			else
			{
				while(i < n && !Character.isWhitespace(q.charAt(i)) && "()=!<>&|'\"".indexOf(q.charAt(i)) < 0) i++;
			}
			r.add(q.substring(start, i));
		}
		return r;
	}
}
