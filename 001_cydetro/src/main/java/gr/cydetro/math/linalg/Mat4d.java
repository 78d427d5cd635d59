package gr.cydetro.math.linalg;

/**
 * A 4x4 matrix of doubles, addressed as get(row, column). OpenGL reads it through
 * {@link #getColumnMajorData(double[])}.
 */
public class Mat4d {

	/**
	 * Element (row, col) sits at data[row * 4 + col]. OpenGL expects the transpose, so hand the
	 * matrix to it only through getColumnMajorData.
	 */
	private final double[] data = new double[16]; // row-major

	/** A zero matrix. */
	public Mat4d() {
	}

	public Mat4d(Mat4d m) {
		set(m);
	}

	/**
	 * i % 5 == 0 picks indices 0, 5, 10 and 15, which is the diagonal. Every other element is
	 * zeroed.
	 */
	public void makeIdent() {
		for (int i = 0; i < 16; i++)
			data[i] = (i % 5 == 0) ? 1 : 0;
	}

	public double get(int row, int col) {
		return data[row * 4 + col];
	}

	public void set(int row, int col, double value) {
		data[row * 4 + col] = value;
	}

	public void set(Mat4d m) {
		System.arraycopy(m.data, 0, data, 0, 16);
	}

	/** Copies the matrix into out[16], column after column (the OpenGL order). */
	public void getColumnMajorData(double[] out) {
		// out needs at least 16 elements. A translation stored at (0, 3) lands in out[12], where
		// OpenGL reads it.
		for (int row = 0; row < 4; row++)
			for (int col = 0; col < 4; col++)
				out[col * 4 + row] = data[row * 4 + col];
	}

	/** Sets the matrix from in[16] given column after column (the OpenGL order). */
	public void setColumnMajorData(double[] in) {
		for (int row = 0; row < 4; row++)
			for (int col = 0; col < 4; col++)
				data[row * 4 + col] = in[col * 4 + row];
	}

	/** this = a * b (a and b may be this). */
	public void mul(Mat4d a, Mat4d b) {
		// Results go to a temporary, so a or b may be this without being overwritten mid-product.
		double[] r = new double[16];
		for (int row = 0; row < 4; row++)
			for (int col = 0; col < 4; col++) {
				double s = 0;
				for (int k = 0; k < 4; k++)
					s += a.data[row * 4 + k] * b.data[k * 4 + col];
				r[row * 4 + col] = s;
			}
		System.arraycopy(r, 0, data, 0, 16);
	}

	/** this = this * b */
	public void mul(Mat4d b) {
		mul(this, b);
	}

	/**
	 * Inverts this matrix in place (Gauss-Jordan with partial pivoting).
	 * 
	 * @return false, leaving the matrix unchanged, if it is singular
	 */
	public boolean invert() {
		// Elimination runs on a copy, so the early return for a singular matrix leaves data
		// untouched.
		double[] a = data.clone();
		double[] inv = new double[16];
		for (int i = 0; i < 4; i++)
			inv[i * 5] = 1;
		for (int col = 0; col < 4; col++) {
			// Picking the largest magnitude on or below the diagonal keeps rounding errors small.
			// Only an exact zero pivot counts as singular.
			int pivot = col;
			for (int row = col + 1; row < 4; row++)
				if (Math.abs(a[row * 4 + col]) > Math.abs(a[pivot * 4 + col]))
					pivot = row;
			if (a[pivot * 4 + col] == 0)
				return false;
			// Swapping the same rows in inv keeps it equal to the product of all row operations
			// applied so far.
			if (pivot != col) {
				for (int k = 0; k < 4; k++) {
					double t = a[col * 4 + k];
					a[col * 4 + k] = a[pivot * 4 + k];
					a[pivot * 4 + k] = t;
					t = inv[col * 4 + k];
					inv[col * 4 + k] = inv[pivot * 4 + k];
					inv[pivot * 4 + k] = t;
				}
			}
			double p = a[col * 4 + col];
			for (int k = 0; k < 4; k++) {
				a[col * 4 + k] /= p;
				inv[col * 4 + k] /= p;
			}
			for (int row = 0; row < 4; row++) {
				if (row == col)
					continue;
				double f = a[row * 4 + col];
				// A row already zero in this column needs no elimination.
				if (f == 0)
					continue;
				for (int k = 0; k < 4; k++) {
					a[row * 4 + k] -= f * a[col * 4 + k];
					inv[row * 4 + k] -= f * inv[col * 4 + k];
				}
			}
		}
		System.arraycopy(inv, 0, data, 0, 16);
		return true;
	}

	/** @return this * (v, w) as a 4-vector */
	public Vec4d xform(double x, double y, double z, double w) {
		Vec4d r = new Vec4d();
		for (int row = 0; row < 4; row++)
			r.set(row, data[row * 4] * x + data[row * 4 + 1] * y + data[row * 4 + 2] * z + data[row * 4 + 3] * w);
		return r;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (int row = 0; row < 4; row++) {
			sb.append(row == 0 ? "[" : " ");
			for (int col = 0; col < 4; col++)
				sb.append(col == 0 ? "" : ", ").append(data[row * 4 + col]);
			sb.append(row == 3 ? "]" : "\n");
		}
		return sb.toString();
	}
}
