/*
 * Declares one generic method pairing a Class token with a matching b_2.
 */
package d.e.c.b;

public interface d_2 {

  <T> void a(Class<T> clazz, b_2<? super T> callback);

}
