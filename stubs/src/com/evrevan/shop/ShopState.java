// Stand-in for the billing SDK: no real payment, no network; it answers "not paid".
package com.evrevan.shop;

/**
 * Stand-in for the billing SDK: the SMS billing instance the game keeps (GameConfig.shopState).
 * It is the ShopManager stand-in and answers "not paid" in the same way.
 */
public final class ShopState extends ShopManager
{
    public ShopState()
    {
    }
}
