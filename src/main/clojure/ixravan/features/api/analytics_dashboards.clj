;; HTTP handlers for dashboard create, list, get, delete, restore and update, each run inside
;; with-exceptions-as-bad-request. Each handler follows the same path: turn the path id into a Long
;; and the JSON body keys into kebab-case, call the matching dashboard-logic function, then wrap
;; the result in a created, ok or not-found response.
(ns ^{:doc "REST API handlers for dashboard endpoints.
   Delegates to the shared dashboard-logic namespace."} ixravan.features.api.analytics-dashboards
  (:require [ixravan.features.analytics.dashboard-queries.dashboard-logic :as dashboard-logic]
            [ixravan.features.util.api :as api-utils :refer [with-exceptions-as-bad-request]]
            [ixravan.util.json-conversions :refer [->kebab]]))

(defn create-dashboard
  [system request body]
  (api-utils/with-exceptions-as-bad-request
    (let [dashboard (dashboard-logic/create-dashboard!
                     system request (->kebab body))]
      (api-utils/created {:dashboard dashboard}))))

(defn list-dashboards
  "Lists all visible account dashboards. When ?owner=true, restricts to caller's dashboards."
  [system request]
  (api-utils/with-exceptions-as-bad-request
    ;; Only the exact string "true" enables the owner filter; "TRUE" or "1" list every visible
    ;; dashboard.
    (let [owner-only? (= "true" (get-in request [:params :owner]))]
      (api-utils/ok (dashboard-logic/list-dashboards system request
                                                     {:owner-only? owner-only?})))))

(defn get-dashboard-by-id
  [system request dashboard-id]
  (api-utils/with-exceptions-as-bad-request
    (if-let [dashboard (dashboard-logic/get-dashboard
                        system request (Long/parseLong (str dashboard-id)))]
      (api-utils/ok {:dashboard dashboard})
      ;; A nil lookup yields not-found instead of ok with a nil dashboard.
      (api-utils/not-found "Dashboard not found"))))

(defn delete-dashboard
  [system request dashboard-id]
  (api-utils/with-exceptions-as-bad-request
    ;; The delete result is returned as is, not nested under :dashboard like the other handlers.
    (api-utils/ok (dashboard-logic/delete-dashboard!
                   system request (Long/parseLong (str dashboard-id))))))

(defn restore-dashboard
  [system request dashboard-id]
  (api-utils/with-exceptions-as-bad-request
    (api-utils/ok {:dashboard (dashboard-logic/restore-dashboard!
                               system request (Long/parseLong (str dashboard-id)))})))

(defn update-dashboard
  [system request dashboard-id body]
  (api-utils/with-exceptions-as-bad-request
    (let [dashboard (dashboard-logic/update-dashboard!
                     system request (Long/parseLong (str dashboard-id)) (->kebab body))]
      (api-utils/ok {:dashboard dashboard}))))
