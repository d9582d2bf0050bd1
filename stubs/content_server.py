#!/usr/bin/env python3
"""A stand-in for the content server that the SDK calls, for trying the SDK on this machine.

It answers the nine requests of HttpStealthApi from the data in data.json, with JSON as the SDK's
models read it. Every answer is computed from that data and the request: listings are filtered by
time (each item's age is counted back from now), sorted, and paged. The single-site service pages
by the id of a page's last item (a string key), the federated one by page number (an int key).

    python3 stubs/content_server.py [port] [data.json]    (port 8080 by default)
"""
import json
import os
import re
import sys
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, quote, unquote, urlparse

DATA_FILE = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json")
SORTS = ("trending", "new", "top")
ORDERS = ("asc", "desc")
TIMES = {"hour": 3600, "day": 86400, "week": 604800, "month": 2592000, "year": 31536000, "all": None}
SEARCH_TYPES = ("community", "user", "feedable")


class ApiError(Exception):
    def __init__(self, code, message):
        super().__init__(message)
        self.code = code
        self.message = message


def drop_none(obj):
    return {k: v for k, v in obj.items() if v is not None}


class Listing:
    """sort, order, time, limit and after of a request, with defaults as the SDK's builders have."""

    def __init__(self, params):
        self.sort = params.get("sort") or "trending"
        self.order = params.get("order") or "desc"
        self.time = params.get("time") or "all"
        if self.sort not in SORTS or self.order not in ORDERS or self.time not in TIMES:
            raise ApiError(400, "Unknown sort, order or time")
        try:
            self.limit = int(params.get("limit") or 25)
        except (TypeError, ValueError):
            raise ApiError(400, "limit must be a number")
        if self.limit < 1:
            raise ApiError(400, "limit must be positive")
        self.after = params.get("after")

    def rank(self, record):
        if self.sort == "new":
            return record["created"]
        if self.sort == "top":
            return record["score"]
        hours = (time.time() - record["created"]) / 3600
        return record["score"] / (hours + 2) ** 1.5

    def arrange(self, records, use_time=True):
        window = TIMES[self.time] if use_time else None
        if window is not None:
            records = [r for r in records if r["created"] >= time.time() - window]
        return sorted(records, key=self.rank, reverse=self.order == "desc")

    def page(self, service, records, after=None):
        """The page that after (or the request's own key) names, and the key of the next page."""
        after = self.after if after is None else after
        if service.federated:
            try:
                number = int(after) if after is not None else 1
            except ValueError:
                raise ApiError(400, "after must be a page number")
            start = (number - 1) * self.limit
        else:
            ids = [r["id"] for r in records]
            if after is not None and after not in ids:
                raise ApiError(400, "Unknown after key: %s" % after)
            start = ids.index(after) + 1 if after is not None else 0
        chunk = records[start:start + self.limit]
        if start + self.limit >= len(records):
            return chunk, None
        return chunk, number + 1 if service.federated else chunk[-1]["id"]


class Service:
    """One service of the data, with everything it answers rendered as the SDK's JSON."""

    def __init__(self, name, data, proxy_base):
        self.name = name
        self.data = data
        self.instance = data.get("instance")
        self.federated = self.instance is not None
        self.site = data["site"]
        self.proxy_base = proxy_base
        now = time.time()
        for kind in ("communities", "users", "posts", "comments"):
            for record in data[kind]:
                record["created"] = int(now - record["age"])
        self.posts = {p["id"]: p for p in data["posts"]}
        self.comments = {c["id"]: c for c in data["comments"]}
        for user in data["users"]:
            user["score"] = sum(r["score"] for r in self.by_author(user["name"], "post") +
                                self.by_author(user["name"], "comment"))
        for community in data["communities"]:
            community["score"] = community.get("members", 0)

    def json(self):
        return drop_none({"name": self.name, "instance": self.instance})

    def media(self, media):
        if media is None:
            return None
        url = media["url"]
        if self.proxy_base:
            url = "%s/media?url=%s" % (self.proxy_base, quote(url, safe=""))
        return {"url": url, "mimeType": media["mimeType"]}

    def reactions(self, reactions):
        if not reactions:
            return None
        items = [drop_none({"count": r["count"], "media": self.media(r.get("media")), "name": r.get("name"),
                            "description": r.get("description")}) for r in reactions]
        return {"total": sum(r["count"] for r in reactions), "reactions": items}

    def community(self, name):
        for community in self.data["communities"]:
            if community["name"] == name:
                return community
        raise ApiError(404, "No community %s on %s" % (name, self.name))

    def user(self, name):
        for user in self.data["users"]:
            if user["name"] == name:
                return user
        raise ApiError(404, "No user %s on %s" % (name, self.name))

    def post(self, post_id):
        if post_id not in self.posts:
            raise ApiError(404, "No post %s on %s" % (post_id, self.name))
        return self.posts[post_id]

    def by_author(self, name, kind):
        return [r for r in self.data["posts" if kind == "post" else "comments"] if r["author"] == name]

    def replies_of(self, post_id, parent_id):
        return [c for c in self.data["comments"] if c["postId"] == post_id and c.get("parentId") == parent_id]

    def community_info(self, c):
        return drop_none({
            "type": "community", "service": self.json(), "id": c["id"], "name": c["name"], "created": c["created"],
            "title": c.get("title"), "shortDescription": c.get("description", "").split(".")[0] or None,
            "description": c.get("description"), "icon": self.media(c.get("icon")),
            "header": self.media(c.get("header")), "members": c.get("members"), "active": c.get("active"),
            "refLink": "%s/c/%s" % (self.site, c["name"]), "nsfw": c.get("nsfw"), "color": c.get("color"),
        })

    def user_info(self, u):
        return drop_none({
            "type": "user", "service": self.json(), "id": u["id"], "name": u["name"], "created": u["created"],
            "icon": self.media(u.get("icon")), "description": u.get("description"),
            "subscribers": u.get("subscribers"), "nsfw": u.get("nsfw"),
            "postCount": len(self.by_author(u["name"], "post")),
            "commentCount": len(self.by_author(u["name"], "comment")),
            "score": u["score"], "refLink": "%s/u/%s" % (self.site, u["name"]),
        })

    def postable(self, p):
        ref_link = "%s/post/%s" % (self.site, p["id"])
        url = p.get("url", ref_link)
        return drop_none({
            "type": "post", "service": self.json(), "id": p["id"], "postType": p["postType"],
            "community": p["community"], "title": p["title"], "author": p["author"], "score": p["score"],
            "commentCount": len([c for c in self.data["comments"] if c["postId"] == p["id"]]),
            "url": url, "refLink": ref_link, "created": p["created"], "posterType": p.get("posterType", "regular"),
            "body": p.get("body"), "ratio": p.get("ratio"), "domain": urlparse(url).hostname,
            "self": p["postType"] == "text", "nsfw": p.get("nsfw"), "archived": p.get("archived"),
            "locked": p.get("locked"), "pinned": p.get("pinned"), "reactions": self.reactions(p.get("reactions")),
            "preview": self.media(p.get("preview")),
            "media": [self.media(m) for m in p["media"]] if "media" in p else None,
            "postBadge": p.get("postBadge"), "authorBadge": p.get("authorBadge"),
        })

    def commentable(self, c, listing=None, depth=None):
        """A comment with its replies (sorted by listing), or, without a listing, as a user's item."""
        post = self.posts[c["postId"]]
        comment = {
            "type": "comment", "service": self.json(), "id": c["id"], "postId": post["id"],
            "community": post["community"], "body": c["body"], "author": c["author"], "score": c["score"],
            "refLink": "%s/comment/%s" % (self.site, c["id"]), "created": c["created"],
            "submitter": c["author"] == post["author"], "posterType": c.get("posterType", "regular"),
            "depth": depth if depth is not None else self.depth(c),
            "reactions": self.reactions(c.get("reactions")),
        }
        if listing is None:
            comment.update({"postAuthor": post["author"], "postTitle": post["title"],
                            "postRefLink": "%s/post/%s" % (self.site, post["id"])})
        else:
            replies = listing.arrange(self.replies_of(post["id"], c["id"]), use_time=False)
            comment["replies"] = [self.commentable(r, listing, comment["depth"] + 1) for r in replies]
        return drop_none(comment)

    def depth(self, c):
        return 0 if c.get("parentId") is None else 1 + self.depth(self.comments[c["parentId"]])

    def feed(self, records, listing, render):
        chunk, next_key = listing.page(self, listing.arrange(records))
        after = [{"service": self.json(), "key": next_key}] if next_key is not None else None
        return drop_none({"items": [render(r) for r in chunk], "after": after,
                          "status": [{"service": self.json(), "code": 200}]})


def load(proxy_base):
    with open(DATA_FILE, encoding="utf-8") as f:
        data = json.load(f)
    return {name: Service(name, svc, proxy_base) for name, svc in data.items()}


def find_service(services, name, instance):
    if not name or name not in services:
        raise ApiError(400, "Unknown service: %s" % name)
    service = services[name]
    if service.federated and instance != service.instance:
        raise ApiError(400, "Unknown instance of %s: %s" % (name, instance))
    return service


def get_community(service, name, params):
    community = service.community(name)
    posts = [p for p in service.data["posts"] if p["community"] == name]
    return {"info": service.community_info(community),
            "feed": service.feed(posts, Listing(params), service.postable)}


def get_user(service, name, params):
    user = service.user(name)
    kind = params.get("type") or "post"
    if kind not in ("post", "comment"):
        raise ApiError(400, "A user's feed holds posts or comments")
    render = service.postable if kind == "post" else service.commentable
    return {"info": service.user_info(user), "feed": service.feed(service.by_author(name, kind), Listing(params), render)}


def get_post(service, post_id, params):
    post = service.post(post_id)
    listing = Listing(params)
    top = listing.arrange(service.replies_of(post_id, None), use_time=False)
    chunk, next_key = listing.page(service, top)
    replies = [service.commentable(c, listing) for c in chunk]
    if next_key is not None:
        rest = top[top.index(chunk[-1]) + 1:]
        replies.append({"type": "more", "service": service.json(), "id": "more_%s" % post_id,
                        "count": len(rest), "content": [c["id"] for c in rest], "parentId": post_id,
                        "parentLinkId": post_id, "depth": 0})
    return {"post": service.postable(post), "replies": replies}


def search(services, params):
    service = named_service(services, params)
    query = (params.get("q") or "").lower()
    kind = params.get("type") or "feedable"
    if kind not in SEARCH_TYPES:
        raise ApiError(400, "Unknown search type: %s" % kind)
    if kind == "community":
        records = [c for c in service.data["communities"]
                   if query in c["name"].lower() or query in c.get("title", "").lower()]
        render = service.community_info
    elif kind == "user":
        records = [u for u in service.data["users"] if query in u["name"].lower()]
        render = service.user_info
    else:
        records = [p for p in service.data["posts"]
                   if (query in p["title"].lower() or query in p.get("body", "").lower())
                   and params.get("community") in (None, p["community"])
                   and params.get("user") in (None, p["author"])]
        render = service.postable
    listing = Listing(params)
    chunk, next_key = listing.page(service, listing.arrange(records))
    return drop_none({"type": kind, "results": [render(r) for r in chunk], "after": next_key})


def get_feed(services, body):
    try:
        listing = Listing({k: body.get(k) for k in ("sort", "order", "time", "limit")})
        requested = [(s["service"], s["communities"]) for s in body["services"]]
        keys = {(a["service"]["name"], a["service"].get("instance")): a["key"] for a in body.get("after") or []}
    except (KeyError, TypeError, AttributeError):
        raise ApiError(400, "A feed request names services and their communities")
    items, after, status = [], [], []
    for wanted, names in requested:
        try:
            service = find_service(services, wanted.get("name"), wanted.get("instance"))
        except ApiError as e:
            status.append({"service": wanted, "code": e.code})
            continue
        known = [c["name"] for c in service.data["communities"] if c["name"] in names]
        if not known:
            status.append({"service": service.json(), "code": 404})
            continue
        posts = listing.arrange([p for p in service.data["posts"] if p["community"] in known])
        key = keys.get((service.name, service.instance))
        chunk, next_key = listing.page(service, posts, None if key is None else str(key))
        items += [(service, p) for p in chunk]
        if next_key is not None:
            after.append({"service": service.json(), "key": next_key})
        status.append({"service": service.json(), "code": 200})
    items.sort(key=lambda item: listing.rank(item[1]), reverse=listing.order == "desc")
    return drop_none({"items": [s.postable(p) for s, p in items], "after": after or None, "status": status})


def get_more(services, body):
    try:
        service = find_service(services, body["service"]["name"], body["service"].get("instance"))
        ids = body["content"]
    except (KeyError, TypeError, AttributeError):
        raise ApiError(400, "A more request is an Appendable")
    missing = [i for i in ids if i not in service.comments]
    if missing:
        raise ApiError(404, "No comments %s on %s" % (", ".join(missing), service.name))
    return [service.commentable(service.comments[i], Listing({})) for i in ids]


def named_service(services, params):
    return find_service(services, params.get("service"), params.get("instance"))


def get_community_info(services, params, body, name):
    service = named_service(services, params)
    return service.community_info(service.community(name))


def get_user_info(services, params, body, name):
    service = named_service(services, params)
    return service.user_info(service.user(name))


ROUTES = [
    ("GET", r"/v1/services", lambda services, params, body: list(services)),
    ("GET", r"/v1/community/([^/]+)/info", get_community_info),
    ("GET", r"/v1/community/([^/]+)", lambda services, params, body, name:
        get_community(named_service(services, params), name, params)),
    ("GET", r"/v1/user/([^/]+)/info", get_user_info),
    ("GET", r"/v1/user/([^/]+)", lambda services, params, body, name:
        get_user(named_service(services, params), name, params)),
    ("GET", r"/v1/post/([^/]+)", lambda services, params, body, post_id:
        get_post(named_service(services, params), post_id, params)),
    ("GET", r"/v1/search", lambda services, params, body: search(services, params)),
    ("POST", r"/v1/feed", lambda services, params, body: get_feed(services, body)),
    ("POST", r"/v1/more", lambda services, params, body: get_more(services, body)),
]


class Handler(BaseHTTPRequestHandler):

    def handle_one(self, method):
        url = urlparse(self.path)
        params = {k: v[-1] for k, v in parse_qs(url.query).items()}
        proxy = self.headers.get("X-Proxy-Mode") == "true"
        services = load("http://%s" % (self.headers.get("Host") or "localhost") if proxy else None)
        try:
            for route_method, pattern, answer in ROUTES:
                match = re.fullmatch(pattern, url.path)
                if match and route_method == method:
                    body = None
                    if method == "POST":
                        length = int(self.headers.get("Content-Length") or 0)
                        try:
                            body = json.loads(self.rfile.read(length) or b"null")
                        except ValueError:
                            raise ApiError(400, "The body is not JSON")
                    self.send(200, answer(services, params, body, *[unquote(g) for g in match.groups()]))
                    return
            raise ApiError(404, "No such request: %s %s" % (method, url.path))
        except ApiError as e:
            self.send(e.code, {"code": e.code, "message": e.message})

    def send(self, code, payload):
        data = json.dumps(payload).encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        self.handle_one("GET")

    def do_POST(self):
        self.handle_one("POST")


def main():
    global DATA_FILE
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    if len(sys.argv) > 2:
        DATA_FILE = sys.argv[2]
    load(None)
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("content server stand-in on http://localhost:%d/" % port, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
