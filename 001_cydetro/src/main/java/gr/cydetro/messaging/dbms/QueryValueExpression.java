package gr.cydetro.messaging.dbms;

/**
 * A value in a query (abstract mapping 56 of the binding): a constant, a
 * field, a function call or a sub-select.
 */
public abstract class QueryValueExpression {

	/**
	 * Both fields are static, so every subclass instance shares one value.
	 */
	public static int a;
	public static int mode;

	public QueryValueExpression() {
		super();
	}
}
