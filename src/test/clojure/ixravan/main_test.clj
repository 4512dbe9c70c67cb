;; Runs the whole Ring app in-process through one ordered scenario. Each step relies on the state
;; left by the earlier ones.
(ns ixravan.main-test
  (:require [cheshire.core :as json] [clojure.test :refer :all] [ixravan.main :as main]))

(deftest dashboard-jobs
  (let [app (main/app (main/make-system))
        call (fn [method id & [body user query]]
               ;; The body goes in as a reader so the JSON middleware parses it. Responses are
               ;; parsed with keyword keys.
               (let [r (app {:request-method method :uri (str "/api/dashboards" id) :query-string query
                             :headers {"content-type" "application/json" "x-user-id" user}
                             :body (some-> body json/generate-string java.io.StringReader.)})]
                 [(:status r) (json/parse-string (:body r) true)]))
        ids #(map :id (:dashboards (second (call :get nil nil "b" %))))
        a {:id 1 :owner "a" :x-y 2}
        ok [200 {:dashboard a}]]
    ;; {:xY 1} comes back as :x-y, showing the keys are converted on input.
    (is (= [201 {:dashboard (assoc a :x-y 1)}] (call :post nil {:xY 1} "a")))
    (call :post nil {} "b")
    (is (= [[1 2] [2]] [(ids nil) (ids "owner=true")]))
    (is (= ok (call :put "/1" {:x_y 2})))
    (is (= ok (call :get "/1")))
    (is (= [[200 (assoc a :deleted true)] [404 {:error "Dashboard not found"}] [2]]
           [(call :delete "/1") (call :get "/1") (ids nil)]))
    (is (= ok (call :post "/1/restore")))
    ;; A missing id on delete gives a 400, on get a 404, and a non-numeric id gives a 400.
    (is (= [[400 {:error "No dashboard 9"}] 404 400]
           [(call :delete "/9") (first (call :get "/9")) (first (call :get "/x"))]))))
