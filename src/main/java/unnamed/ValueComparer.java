package unnamed;

/**
 * Compares two untyped objects, so implementations must cast both arguments themselves.
 */
public interface ValueComparer {
	/**
	 * 比较两个对象
	 * @param v1 第一个对象
	 * @param v2 第二个对象
	 * @return 比较结果
	 */
	public abstract int compare(Object v1, Object v2);
}
