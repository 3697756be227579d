package standin.server;

/*
 * Part of the stand-in for the app's backend server (not reachable here), a small working
 * replacement on loopback: a refused request; BackendServer answers it as HTTP 200 with
 * {"errno":1,"error":message}.
 */
class ApiError extends RuntimeException {

    ApiError(String message) {
        super(message);
    }
}
