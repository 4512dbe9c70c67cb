;; Keeps dashboards in a shared atom map keyed by numeric id and implements create, list, fetch,
;; update, soft delete and restore on it. Deletion only sets `:deleted`, so entries are never
;; removed. Reads hide deleted entries, while `change!` still edits them.
(ns ixravan.features.analytics.dashboard-queries.dashboard-logic)

;; Stand-in for sign-in, not rebuilt: the x-user-id header names the caller.
(defn- caller [r] (get-in r [:headers "x-user-id"]))

(defn- change! [s id f]
  ;; Existence is checked before the swap, so a missing id throws instead of `update` creating an
  ;; entry. The message text reaches clients as a 400.
  (when-not (@(:dashboards s) id) (throw (Exception. (str "No dashboard " id))))
  ((swap! (:dashboards s) update id f) id))

(defn create-dashboard! [s r body]
  ;; Ids come from the map size, and soft-deleted entries still count. With two stored, the new id
  ;; is 3.
  (let [m (swap! (:dashboards s) #(let [id (inc (count %))]
                                    (assoc % id (assoc body :id id :owner (caller r)))))]
    ;; After the insert the new id equals the map size, so this looks up the entry just created.
    (m (count m))))

(defn list-dashboards [s r {:keys [owner-only?]}]
  {:dashboards (remove #(or (:deleted %) (and owner-only? (not= (caller r) (:owner %)))) (vals @(:dashboards s)))})

;; Returns nil both for unknown ids and for deleted dashboards.
(defn get-dashboard [s _ id] (let [d (@(:dashboards s) id)] (if-not (:deleted d) d)))
(defn delete-dashboard! [s _ id] (change! s id #(assoc % :deleted true)))
(defn restore-dashboard! [s _ id] (change! s id #(dissoc % :deleted)))
;; `:id` is set again after the merge so a body cannot change it.
(defn update-dashboard! [s _ id body] (change! s id #(assoc (merge % body) :id id)))
