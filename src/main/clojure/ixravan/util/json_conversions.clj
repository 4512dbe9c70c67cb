;; Rewrites top-level map keys to lower kebab-case keywords, so "xY" or "x_y" becomes :x-y.
(ns ixravan.util.json-conversions
  (:require [clojure.string :as str]))

(defn ->kebab [m]
  (update-keys m #(-> (name %) (str/replace #"_|(?<=[a-z0-9])(?=[A-Z])" "-") str/lower-case keyword)))
