/*
 * Part of the stand-in for the maker's server (see StandInServer): the app's login endpoints.
 */
package standin;

class LoginApi {

    static void register(StandInServer server) {
    }
}
