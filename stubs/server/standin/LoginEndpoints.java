package standin;

/**
 * Stand-in for the login side's HTTP services (notice, version and update, trial accounts, name
 * checks, nicknames, SMS check codes, registration).
 */
final class LoginEndpoints
{
    static void register()
    {
    }
}
