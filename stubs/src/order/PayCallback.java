// Stand-in for the billing SDK: the callback type its card billing reports through.
package order;

/**
 * Stand-in for the billing SDK: the result callback of the prepaid-card order
 * (status 1 = paid; anything else = not paid, with a description).
 */
public interface PayCallback
{
    void onResult(int status, String desc);
}
