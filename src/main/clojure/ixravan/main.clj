;; Wires the dashboard API routes into a Jetty server, with one shared in-memory system map passed
;; to every handler.
(ns ixravan.main
  (:require [compojure.core :refer :all] [ixravan.features.api.analytics-dashboards :as api]
            [ring.adapter.jetty :refer :all] [ring.middleware.json :refer :all]
            [ring.middleware.keyword-params :refer :all] [ring.middleware.params :refer :all])
  (:gen-class))

;; A sorted map keeps listings in id order.
(defn make-system [] {:dashboards (atom (sorted-map))})

(defn app [s]
  (-> (context "/api/dashboards" []
        (POST "/" r (api/create-dashboard s r (:body r)))
        (GET "/" r (api/list-dashboards s r))
        (GET "/:id" [id :as r] (api/get-dashboard-by-id s r id))
        (PUT "/:id" [id :as r] (api/update-dashboard s r id (:body r)))
        (DELETE "/:id" [id :as r] (api/delete-dashboard s r id))
        (POST "/:id/restore" [id :as r] (api/restore-dashboard s r id)))
      wrap-keyword-params wrap-params wrap-json-body wrap-json-response))

(defn -main [& _]
  ;; Uses port 8080 when PORT is unset.
  (run-jetty (app (make-system)) {:port (Integer/parseInt (or (System/getenv "PORT") "8080"))}))
