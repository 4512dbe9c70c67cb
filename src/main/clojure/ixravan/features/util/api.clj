;; Builds Ring response maps, with error text placed under `:error`.
(ns ixravan.features.util.api)

(defn ok [body] {:status 200 :body body})
(defn created [body] {:status 201 :body body})
(defn not-found [error] {:status 404 :body {:error error}})
(defn bad-request [error] {:status 400 :body {:error error}})

;; Any Exception becomes a 400 carrying only its message.
(defmacro with-exceptions-as-bad-request [& body]
  `(try ~@body (catch Exception e# (bad-request (.getMessage e#)))))
