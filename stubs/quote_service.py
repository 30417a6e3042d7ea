# Stand-in for the app's quote service (https://quote-service.example/quoteGen): a small HTTPS
# server that answers each GET of /quoteGen with one quote of its own list as
# {"quote": ..., "author": ...}. Usage: quote_service.py CERT KEY [PORT]
import http.server, json, random, ssl, sys

QUOTES = [
    ("The secret of getting ahead is getting started.", "Mark Twain"),
    ("It does not matter how slowly you go as long as you do not stop.", "Confucius"),
    ("We are what we repeatedly do.", "Will Durant"),
    ("Fall seven times, stand up eight.", "Japanese proverb"),
    ("A journey of a thousand miles begins with a single step.", "Lao Tzu"),
]


class Handler(http.server.BaseHTTPRequestHandler):
    def do_GET(self):
        if self.path.split("?")[0] != "/quoteGen":
            self.send_error(404)
            return
        quote, author = random.choice(QUOTES)
        body = json.dumps({"quote": quote, "author": author}).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    cert, key = sys.argv[1], sys.argv[2]
    port = int(sys.argv[3]) if len(sys.argv) > 3 else 443
    server = http.server.ThreadingHTTPServer(("127.0.0.1", port), Handler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(cert, key)
    server.socket = context.wrap_socket(server.socket, server_side=True)
    server.serve_forever()
